/*
 * One metric's comparison record. TimeSeriesCompare creates it with the metric, widget and
 * screenshot path, then fills the summary array and the series map through the getters, once for
 * each compared run that has a series.
 */
package com.dorrerio.TimeSeriesComparision.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

/**
 * One compared metric. summary holds one {testRun, "<testRun>_Details"} entry per run, the
 * earlier run first; dataSeriesMap holds each run's samples under "TR<testRun>".
 */
public class CompareResult {

    private String MetricName;
    private String widgetName;
    private String screenShotName;
    private JSONArray summary = new JSONArray();
    private Map<String, List<Map<String, Object>>> dataSeriesMap = new HashMap<>();

    /**
     * screenShotName is a file URL ending in a random UUID image name, shared by every metric of
     * the same widget within one comparison.
     */
    public CompareResult(String metricName, String widgetName, String screenShotName) {
        MetricName = metricName;
        this.widgetName = widgetName;
        this.screenShotName = screenShotName;
    }

    public JSONArray getSummary() {
        return summary;
    }

    /**
     * A run without a series gets no key, so the map holds zero, one or two entries.
     */
    public Map<String, List<Map<String, Object>>> getDataSeriesMap() {
        return dataSeriesMap;
    }

    @Override
    public String toString() {
        return "CompareResult{" +
                "MetricName='" + MetricName + '\'' +
                ", widgetName='" + widgetName + '\'' +
                ", screenShotName='" + screenShotName + '\'' +
                ", summary=" + summary +
                ", dataSeriesMap=" + dataSeriesMap +
                '}';
    }
}
