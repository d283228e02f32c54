/*
 * Plain mutable bean in which the group and the metric each have an int id and a String label, set
 * one at a time, with nothing keeping an id and its label in step; ids start at 0 and labels at
 * null.
 */
package com.dorrerio.web.dto.alert.rule;

/**
 * Metric of an alert: group id and name, metric id and name.
 */
public class GraphMeasure {

    private int mgId;
    private String mg;
    private int metricId;
    private String metric;

    public int getMgId() {
        return mgId;
    }

    public void setMgId(int mgId) {
        this.mgId = mgId;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public int getMetricId() {
        return metricId;
    }

    public void setMetricId(int metricId) {
        this.metricId = metricId;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For example, mgId 7, mg Extra, metricId 1 and metric Extra Metric give GraphMeasure
        // [mgId=7, mg=Extra, metricId=1, metric=Extra Metric].
        builder.append("GraphMeasure [mgId=").append(mgId).append(", mg=").append(mg)
                .append(", metricId=").append(metricId).append(", metric=").append(metric).append("]");
        return builder.toString();
    }

}
