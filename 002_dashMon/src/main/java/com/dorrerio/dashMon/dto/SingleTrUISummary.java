/*
 * Holds counts of anomalous, non-anomalous, KPI and total metrics, plus a details string and a
 * legend object. The single constructor sets all six, and setters can change any one afterwards.
 * Nothing here ties the counts together: totalMetrics is whatever the caller passes, not a sum
 * computed from the others.
 */
package com.dorrerio.dashMon.dto;

public class SingleTrUISummary {
    int anomalousMetrics;
    int nonAnomalousMetrics;
    int kpiMetrics;
    int totalMetrics;
    String detailsOutput;
    /**
     * Typed as Object, so any value can be stored here; toString prints it through that value's
     * own toString.
     */
    Object legend;

    /**
     * The four ints are positional and share a type, so swapping two of them at a call site still
     * compiles and silently mislabels the counts.
     */
    public SingleTrUISummary(int anomalousMetrics, int nonAnomalousMetrics, int kpiMetrics, int totalMetrics, String detailsOutput, Object legend) {
        this.anomalousMetrics = anomalousMetrics;
        this.nonAnomalousMetrics = nonAnomalousMetrics;
        this.kpiMetrics = kpiMetrics;
        this.totalMetrics = totalMetrics;
        this.detailsOutput = detailsOutput;
        this.legend = legend;
    }

    public int getAnomalousMetrics() {
        return anomalousMetrics;
    }

    public void setAnomalousMetrics(int anomalousMetrics) {
        this.anomalousMetrics = anomalousMetrics;
    }

    public int getNonAnomalousMetrics() {
        return nonAnomalousMetrics;
    }

    public void setNonAnomalousMetrics(int nonAnomalousMetrics) {
        this.nonAnomalousMetrics = nonAnomalousMetrics;
    }

    public int getKpiMetrics() {
        return kpiMetrics;
    }

    public void setKpiMetrics(int kpiMetrics) {
        this.kpiMetrics = kpiMetrics;
    }

    public int getTotalMetrics() {
        return totalMetrics;
    }

    public void setTotalMetrics(int totalMetrics) {
        this.totalMetrics = totalMetrics;
    }

    public Object getLegend() {
        return legend;
    }

    public void setLegend(Object legend) {
        this.legend = legend;
    }

    public String getDetailsOutput() {
        return detailsOutput;
    }

    public void setDetailsOutput(String detailsOutput) {
        this.detailsOutput = detailsOutput;
    }

    @Override
    public String toString() {
        return "SingleTrUISummary{" +
                "anomalousMetrics=" + anomalousMetrics +
                ", nonAnomalousMetrics=" + nonAnomalousMetrics +
                ", kpiMetrics=" + kpiMetrics +
                ", totalMetrics=" + totalMetrics +
                ", detailsOutput='" + detailsOutput + '\'' +
                ", legend=" + legend +
                '}';
    }
}
