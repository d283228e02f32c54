package com.dorrerio.analysisXpert.healthMonitor.dto;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Health built from the active alerts: an overall state and, per service, the metrics in alert.
 */
public class SystemHealthResponseDTO {

    /** No active alert. */
    public static final String HEALTHY = "HEALTHY";
    /** Some subjects of a metric alert. */
    public static final String WARNING = "WARNING";
    /** Every subject of some metric's group alerts. */
    public static final String CRITICAL = "CRITICAL";

    private String state = HEALTHY;
    private int activeAlerts;
    private Map<String, List<MetricHealth>> services = new LinkedHashMap<>();

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getActiveAlerts() {
        return activeAlerts;
    }

    public void setActiveAlerts(int activeAlerts) {
        this.activeAlerts = activeAlerts;
    }

    /** Service key → its metrics in alert. */
    public Map<String, List<MetricHealth>> getServices() {
        return services;
    }

    @Override
    public String toString() {
        return "SystemHealthResponseDTO{" + "state='" + state + '\'' + ", activeAlerts=" + activeAlerts + ", services=" + services + '}';
    }

    /** A metric in alert: how many of its group's subjects alert. */
    public static class MetricHealth {

        private String metricKey;
        private String metricName;
        private int alertingSubjects;
        private int totalSubjects;

        public MetricHealth(String metricKey, String metricName, int alertingSubjects, int totalSubjects) {
            this.metricKey = metricKey;
            this.metricName = metricName;
            this.alertingSubjects = alertingSubjects;
            this.totalSubjects = totalSubjects;
        }

        public String getMetricKey() {
            return metricKey;
        }

        public String getMetricName() {
            return metricName;
        }

        public int getAlertingSubjects() {
            return alertingSubjects;
        }

        public int getTotalSubjects() {
            return totalSubjects;
        }

        @Override
        public String toString() {
            return "MetricHealth{" + "metricKey='" + metricKey + '\'' + ", metricName='" + metricName + '\''
                    + ", alertingSubjects=" + alertingSubjects + ", totalSubjects=" + totalSubjects + '}';
        }
    }
}
