/*
 * Write-only request holder whose setters fill the time window, client and app ids, tree depth,
 * metric group, operation type, subject and tr. It has no getters, so toString is the one place in
 * this class that reads the fields back.
 */
package com.dorrerio.tsdb.dto.hierarchical;

import com.dorrerio.tsdb.dto.common.Duration;
import com.dorrerio.tsdb.dto.common.SubjectContext;

/**
 * Request for the metric tree of a metric group under a subject.
 */
public class HierarchicalRequestDTO {

    private Duration duration;
    private String clientId;
    private String appId;
    /**
     * A byte, so the depth it can carry is at most 127.
     */
    private byte levels;
    private int mgId;
    private short opType;
    /**
     * A SubjectContext compared by value over its tag list, with each tag compared by all five of
     * its fields.
     */
    private SubjectContext subject;
    private int tr;

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLevels(byte levels) {
        this.levels = levels;
    }

    public void setMgId(int mgId) {
        this.mgId = mgId;
    }

    public void setOpType(short opType) {
        this.opType = opType;
    }

    public void setSubject(SubjectContext subject) {
        this.subject = subject;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    /**
     * The nested duration and subject print through their own toString, and a null one prints as
     * "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HierarchicalRequestDTO [duration=").append(duration)
                .append(", clientId=").append(clientId).append(", appId=").append(appId)
                .append(", levels=").append(levels).append(", mgId=").append(mgId)
                .append(", opType=").append(opType).append(", subject=").append(subject)
                .append(", tr=").append(tr).append("]");
        return builder.toString();
    }

}
