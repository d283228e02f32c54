/*
 * Describes one metric series: group and metric ids and names, subject and global-tag contexts, a
 * gstype value, a summary, a global metric id and a test run number. All fields are set by one
 * constructor and have getters and setters. equals and hashCode ignore the summary, so instances
 * that differ only in summary are the same key.
 */
package com.dorrerio.dashMon.dto;

import com.dorrerio.tsdb.bufferresponse.dto.data.SummaryData;
import com.dorrerio.tsdb.dto.common.GTagsContext;
import com.dorrerio.tsdb.dto.common.SubjectContext;

public class MetricInformation {

    private int groupId;
    private String groupName;
    private int metricId;
    private String metricName;
    private SubjectContext subject;
    private GTagsContext gtags;
    private int gstype;

    /**
     * Not used by equals or hashCode, so it can change without affecting map lookups.
     */
    private SummaryData summary;
    private String glbMetricId;
    private int tr;

    public MetricInformation(int groupId, String groupName, int metricId, String metricName, SubjectContext subject, GTagsContext gtags, int gstype,SummaryData summary,String glbMetricId,int tr) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.metricId = metricId;
        this.metricName = metricName;
        this.subject = subject;
        this.gtags = gtags;
        this.gstype = gstype;
        this.summary = summary;
        this.glbMetricId = glbMetricId;
        this.tr = tr;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMetricId() {
        return metricId;
    }

    public void setMetricId(int metricId) {
        this.metricId = metricId;
    }

    public String getMetricName() {
        return metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public SubjectContext getSubject() {
        return subject;
    }

    public void setSubject(SubjectContext subject) {
        this.subject = subject;
    }

    public GTagsContext getGtags() {
        return gtags;
    }

    public void setGtags(GTagsContext gtags) {
        this.gtags = gtags;
    }

    public int getGstype() {
        return gstype;
    }

    public void setGstype(int gstype) {
        this.gstype = gstype;
    }

    public String getGlbMetricId() {
        return glbMetricId;
    }

    public void setGlbMetricId(String glbMetricId) {
        this.glbMetricId = glbMetricId;
    }

    public int getTr() {
        return tr;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MetricInformation)) return false;
        MetricInformation that = (MetricInformation) o;
        // Calls equals on this object's groupName, metricName, subject, gtags and glbMetricId, so
        // these must be non-null here; the other object's values may be null.
        return getGroupId() == that.getGroupId() &&
                getMetricId() == that.getMetricId() &&
                getGstype() == that.getGstype() &&
                getGroupName().equals(that.getGroupName()) &&
                getMetricName().equals(that.getMetricName()) &&
                getSubject().equals(that.getSubject()) &&
                getGtags().equals(that.getGtags()) &&
                getGlbMetricId().equals(that.getGlbMetricId()) &&
                getTr() == that.getTr();
    }

    @Override
    public int hashCode() {
        // Concatenates the fields in order, e.g. groupId 1, groupName "g", metricId 2, metricName
        // "m" start the key as "1g2m", then hashes that string; subject and gtags must be non-null
        // because toString is called on them.
        String key = getGroupId() + getGroupName() + getMetricId() + getMetricName()
                + getSubject().toString() + getGtags().toString() + getGstype() + getGlbMetricId() + getTr();
        // Concatenating without separators can let different field sets share a string; that only
        // gives equal hashes, and equals still tells the objects apart.
        return key.hashCode();
    }

    public SummaryData getSummary() {
        return summary;
    }

    public void setSummary(SummaryData summary) {
        this.summary = summary;
    }

    /**
     * The summary appears here even though equals ignores it.
     */
    @Override
    public String toString() {
        return "MetricInformation{" +
                "groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", metricId=" + metricId +
                ", metricName='" + metricName + '\'' +
                ", subject=" + subject +
                ", gtags=" + gtags +
                ", gstype=" + gstype +
                ", summary=" + summary +
                ", glbMetricId" + glbMetricId +
                ", tr" + tr +
                '}';
    }
}
