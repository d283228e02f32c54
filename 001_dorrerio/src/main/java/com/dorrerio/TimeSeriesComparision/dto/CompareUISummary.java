/*
 * Summarises one comparison for the UI. The pass, fail and KPI counts are the list sizes of a
 * CompareResultMap, and detailsOutput is the report text built in the same pass.
 */
package com.dorrerio.TimeSeriesComparision.dto;

/**
 * Metric counts of a comparison and the detail text shown behind "View Detailed Report".
 */
public class CompareUISummary {

    private int passMetrics;
    private int failedMetrics;
    private int kpiMetrics;
    private int totalMetrics;
    private String detailsOutput;

    public CompareUISummary(int passMetrics, int failedMetrics, int kpiMetrics, String detailsOutput) {
        this.passMetrics = passMetrics;
        this.failedMetrics = failedMetrics;
        this.kpiMetrics = kpiMetrics;
        // Derived once from the three counts, for example 5 passed, 2 failed and 1 KPI give 8;
        // TimeSeriesCompare puts each metric in exactly one list, so this equals the compared
        // metric count.
        this.totalMetrics = passMetrics + failedMetrics + kpiMetrics;
        this.detailsOutput = detailsOutput;
    }

    public String getDetailsOutput() {
        return detailsOutput;
    }

    /**
     * Replacing the text leaves the counts and total unchanged.
     */
    public void setDetailsOutput(String detailsOutput) {
        this.detailsOutput = detailsOutput;
    }

    @Override
    public String toString() {
        return "CompareUISummary{" +
                "passMetrics=" + passMetrics +
                ", failedMetrics=" + failedMetrics +
                ", kpiMetrics=" + kpiMetrics +
                ", totalMetrics=" + totalMetrics +
                ", detailsOutput='" + detailsOutput + '\'' +
                '}';
    }
}
