package com.dorrerio.analysisXpert.healthMonitor;

/**
 * An active alert as the health monitor reads it.
 */
public interface AlertInfo {

    /** Identifies the alert across its raise and its end. */
    String getAlertKey();

    /** The service (tier) the alert belongs to; null when it has none. */
    String getServiceKey();

    /** Identifies the metric within its group. */
    String getMetricKey();

    String getMetricName();

    String getSubject();

    /** How many subjects the metric's group has. */
    int getNumSubjects();

    String getAlertValue();

    long getAlertStartTime();
}
