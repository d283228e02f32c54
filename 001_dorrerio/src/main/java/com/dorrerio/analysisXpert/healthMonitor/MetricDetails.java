/*
 * Collects the active alerts of one metric name. HealthFacade creates it with the name, then
 * appends one AlertDetail for each stored alert whose metric name matches, in the store's
 * iteration order; an unknown name leaves the list empty.
 */
package com.dorrerio.analysisXpert.healthMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The active alerts of one metric.
 */
public class MetricDetails {

    private String metricName;
    private List<AlertDetail> alerts = new ArrayList<>();

    public MetricDetails(String metricName) {
        this.metricName = metricName;
    }

    public String getMetricName() {
        return metricName;
    }

    /**
     * Returns the live list that HealthFacade appends to.
     */
    public List<AlertDetail> getAlerts() {
        return alerts;
    }

    @Override
    public String toString() {
        return "MetricDetails{" + "metricName='" + metricName + '\'' + ", alerts=" + alerts + '}';
    }

    /** One alerting subject: its value and when its alert started. */
    public static class AlertDetail {

        private String subject;
        private String value;
        private long startTime;

        /**
         * Built from one AlertInfo's subject, alert value and start time; a subject can appear
         * twice when two alerts with different alert keys share it.
         */
        public AlertDetail(String subject, String value, long startTime) {
            this.subject = subject;
            this.value = value;
            this.startTime = startTime;
        }

        public String getSubject() {
            return subject;
        }

        public String getValue() {
            return value;
        }

        public long getStartTime() {
            return startTime;
        }

        @Override
        public String toString() {
            return "AlertDetail{" + "subject='" + subject + '\'' + ", value='" + value + '\'' + ", startTime=" + startTime + '}';
        }
    }
}
