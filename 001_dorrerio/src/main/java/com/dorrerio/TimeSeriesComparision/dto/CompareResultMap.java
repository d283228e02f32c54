package com.dorrerio.TimeSeriesComparision.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The result of one comparison: metrics split into KPI, passed and failed (the JSON keys are
 * kpiMetrics, passMetrics and failedmetrics), the screenshot image name by widget, and the UI and
 * overall summaries.
 */
public class CompareResultMap {

    private List<CompareResult> kpiMetrics = new ArrayList<>();
    private List<CompareResult> passMetrics = new ArrayList<>();
    private List<CompareResult> failedmetrics = new ArrayList<>();
    private HashMap<String, String> screenShotMap = new HashMap<>();
    private CompareUISummary uiSummary;
    /**
     * Spelled overallSummery, as the report reads it.
     */
    private CompareOverallSummary overallSummery;

    public List<CompareResult> getKpiMetrics() {
        return kpiMetrics;
    }

    public List<CompareResult> getPassMetrics() {
        return passMetrics;
    }

    public List<CompareResult> getFailedmetrics() {
        return failedmetrics;
    }

    public HashMap<String, String> getScreenShotMap() {
        return screenShotMap;
    }

    public CompareUISummary getUiSummary() {
        return uiSummary;
    }

    public void setUiSummary(CompareUISummary uiSummary) {
        this.uiSummary = uiSummary;
    }

    public CompareOverallSummary getOverallSummery() {
        return overallSummery;
    }

    public void setOverallSummery(CompareOverallSummary overallSummery) {
        this.overallSummery = overallSummery;
    }

    @Override
    public String toString() {
        return "CompareResultMap{" +
                "kpiMetrics=" + kpiMetrics +
                ", passMetrics=" + passMetrics +
                ", failedmetrics=" + failedmetrics +
                ", screenShotMap=" + screenShotMap +
                ", uiSummary=" + uiSummary +
                ", overallSummery=" + overallSummery +
                '}';
    }
}
