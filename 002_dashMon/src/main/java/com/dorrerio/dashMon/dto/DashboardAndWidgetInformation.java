/*
 * Groups a dashboard name, widget id, conversation id, test run and duration string into one value
 * object. equals and hashCode both use all five fields and accept nulls, so instances can serve as
 * map or set keys.
 */
package com.dorrerio.dashMon.dto;

import java.util.Objects;

public class DashboardAndWidgetInformation {

    private String dashboardName;
    private String widgetId;
    private String conversationId;
    private Integer testrun;
    private String duration;

    /**
     * Any argument may be null; equals and hashCode handle null fields.
     */
    public DashboardAndWidgetInformation(String dashboardName, String widgetId, String conversationId,Integer testrun,String duration) {
        this.dashboardName = dashboardName;
        this.widgetId = widgetId;
        this.conversationId = conversationId;
        this.testrun = testrun;
        this.duration = duration;
    }

    public String getDashboardName() {
        return dashboardName;
    }

    public void setDashboardName(String dashboardName) {
        this.dashboardName = dashboardName;
    }

    public String getWidgetId() {
        return widgetId;
    }

    /**
     * Setters change fields used by hashCode, so changing an instance already held as a hash key
     * means it can no longer be found under its new hash.
     */
    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Integer getTestrun() {
        return testrun;
    }

    public void setTestrun(Integer testrun) {
        this.testrun = testrun;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Objects.hash over the same five fields compared in equals, so equal objects give equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dashboardName, widgetId, conversationId,testrun,duration);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check also returns false for null.
        if (!(o instanceof DashboardAndWidgetInformation)) return false;
        DashboardAndWidgetInformation that = (DashboardAndWidgetInformation) o;
        // Fields are compared by value and may be null, as in hashCode.
        return Objects.equals(getDashboardName(), that.getDashboardName()) &&
                Objects.equals(getWidgetId(), that.getWidgetId()) &&
                Objects.equals(getConversationId(), that.getConversationId()) &&
                Objects.equals(getTestrun(), that.getTestrun()) &&
                Objects.equals(getDuration(), that.getDuration());
    }

    @Override
    public String toString() {
        return "DashboardAndWidgetInformation{" +
                "dashboardName='" + dashboardName + '\'' +
                ", widgetId='" + widgetId + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", testrun=" + testrun + '\'' +
                ", duration=" + duration +
                '}';
    }
}
