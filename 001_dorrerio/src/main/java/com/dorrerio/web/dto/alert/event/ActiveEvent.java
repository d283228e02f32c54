/*
 * Mutable holder for one alert event with 25 fields, each with a plain getter and setter and no
 * validation. toString prints every field in declaration order. Nested Subject, Metric and
 * EventConditions objects are held by reference.
 */
package com.dorrerio.web.dto.alert.event;

import com.dorrerio.web.dto.alert.Subject;

import java.util.List;

/**
 * One alert event: the ids the alert service gave it, its rule, severity, times, subject and
 * metrics. Reason 1 raises an alert, 2 continues it and 5 ends it.
 */
public class ActiveEvent {

    /**
     * Both ids are primitive longs, so they read 0 until set.
     */
    private long id;
    private long activeId;
    private int tr;
    private int ruleId;
    private byte type;
    private String ruleName;
    private String msg;
    private String description;
    /**
     * The accessors carry this spelling, so the bean property is named recomendation; changing the
     * accessor names changes the property name.
     */
    private String recomendation;
    /**
     * Its getter is isAck, the boolean bean form, so the property is named ack.
     */
    private boolean ack;
    /**
     * severity and prevSeverity are independent fields: setting severity does not move the old
     * value into prevSeverity. A caller that wants the previous value must copy it before
     * overwriting.
     */
    private byte severity;
    private byte prevSeverity;
    private String currentValue;
    private byte state;
    /**
     * setReason stores any byte, so codes other than the documented ones pass through unchecked.
     */
    private byte reason;
    private String sourceProtocol;
    private String sourceIP;
    /**
     * Held as a String, so a port is stored as given with no numeric or range check.
     */
    private String sourcePort;
    /**
     * Both read 0 when unset, and nothing here checks that et is not earlier than st.
     */
    private long st;
    private long et;
    /**
     * Holds hierarchy levels and a value, printed through Subject.toString.
     */
    private Subject commonSubject;
    private String tagInfo;
    /**
     * The list is stored and returned by reference; each Metric's own subjects are a separate list
     * from commonSubject.
     */
    private List<Metric> metrics;
    /**
     * Kept apart from conditions; nothing here checks that the two agree.
     */
    private byte conditionType;
    private EventConditions conditions;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getActiveId() {
        return activeId;
    }

    public void setActiveId(long activeId) {
        this.activeId = activeId;
    }

    public int getTr() {
        return tr;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRecomendation() {
        return recomendation;
    }

    public void setRecomendation(String recomendation) {
        this.recomendation = recomendation;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public byte getSeverity() {
        return severity;
    }

    public void setSeverity(byte severity) {
        this.severity = severity;
    }

    public byte getPrevSeverity() {
        return prevSeverity;
    }

    public void setPrevSeverity(byte prevSeverity) {
        this.prevSeverity = prevSeverity;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getReason() {
        return reason;
    }

    public void setReason(byte reason) {
        this.reason = reason;
    }

    public String getSourceProtocol() {
        return sourceProtocol;
    }

    public void setSourceProtocol(String sourceProtocol) {
        this.sourceProtocol = sourceProtocol;
    }

    public String getSourceIP() {
        return sourceIP;
    }

    public void setSourceIP(String sourceIP) {
        this.sourceIP = sourceIP;
    }

    public String getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(String sourcePort) {
        this.sourcePort = sourcePort;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public Subject getCommonSubject() {
        return commonSubject;
    }

    public void setCommonSubject(Subject commonSubject) {
        this.commonSubject = commonSubject;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    public List<Metric> getMetrics() {
        return metrics;
    }

    public void setMetrics(List<Metric> metrics) {
        this.metrics = metrics;
    }

    public byte getConditionType() {
        return conditionType;
    }

    public void setConditionType(byte conditionType) {
        this.conditionType = conditionType;
    }

    public EventConditions getConditions() {
        return conditions;
    }

    public void setConditions(EventConditions conditions) {
        this.conditions = conditions;
    }

    /**
     * Builds one line of all 25 fields in declaration order. The metric list and conditions expand
     * through their own toString, so the line grows with the number of metrics.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActiveEvent [id=").append(id).append(", activeId=").append(activeId)
                .append(", tr=").append(tr).append(", ruleId=").append(ruleId).append(", type=").append(type)
                .append(", ruleName=").append(ruleName).append(", msg=").append(msg)
                .append(", description=").append(description).append(", recomendation=").append(recomendation)
                .append(", ack=").append(ack).append(", severity=").append(severity)
                .append(", prevSeverity=").append(prevSeverity).append(", currentValue=").append(currentValue)
                .append(", state=").append(state).append(", reason=").append(reason)
                .append(", sourceProtocol=").append(sourceProtocol).append(", sourceIP=").append(sourceIP)
                .append(", sourcePort=").append(sourcePort).append(", st=").append(st)
                .append(", et=").append(et).append(", commonSubject=").append(commonSubject)
                .append(", tagInfo=").append(tagInfo).append(", metrics=").append(metrics)
                .append(", conditionType=").append(conditionType).append(", conditions=").append(conditions).append("]");
        return builder.toString();
    }

}
