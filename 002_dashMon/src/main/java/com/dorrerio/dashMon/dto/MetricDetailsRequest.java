/*
 * Single-field bean: metricName starts null and changes only through its setter, so a body without
 * that key leaves it null.
 */
package com.dorrerio.dashMon.dto;

/**
 * Body of /SystemHealth/getMetricDetails.
 */
public class MetricDetailsRequest {

    private String metricName;

    public String getMetricName() {
        return metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    @Override
    public String toString() {
        return "MetricDetailsRequest{" +
                "metricName='" + metricName + '\'' +
                '}';
    }

}
