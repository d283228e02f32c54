/*
 * Carries one widget's result: identifying strings, an image path, a screenshot name, a JSON
 * summary array, a list of anomaly alert objects and a map of named data series. Each of these has
 * its own getter and setter. Only the data series map starts non-null; every other field stays
 * null until its setter runs.
 */
package com.dorrerio.dashMon.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

public class SingleTrResult {

    String subject;
    String widgetId;
    String imgPath;
    String MetricName;
    String widgetName;
    String screenShotName;
    /**
     * A json-simple array, which extends ArrayList without type parameters, so its elements come
     * back as plain Objects.
     */
    JSONArray summary;
    List<AnomalyalertObject>anomalyFoundat;
    /**
     * Starts as an empty HashMap, so callers can add series without a null check. Each key maps to
     * a list of rows, and each row maps a field name to its value.
     */
    Map<String, List<Map<String, Object>>> dataSeriesMap = new HashMap<>();


    public Map<String, List<Map<String, Object>>> getDataSeriesMap() {
        return dataSeriesMap;
    }

    public void setDataSeriesMap(Map<String, List<Map<String, Object>>> dataSeriesMap) {
        this.dataSeriesMap = dataSeriesMap;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getMetricName() {
        return MetricName;
    }

    public void setMetricName(String metricName) {
        MetricName = metricName;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getScreenShotName() {
        return screenShotName;
    }

    public void setScreenShotName(String screenShotName) {
        this.screenShotName = screenShotName;
    }

    public JSONArray getSummary() {
        return summary;
    }

    public void setSummary(JSONArray summary) {
        this.summary = summary;
    }

    /**
     * Bean-style tools see this pair as the property anomalyalertObjects, not as the field name
     * anomalyFoundat.
     */
    public List<AnomalyalertObject> getAnomalyalertObjects() {
        return anomalyFoundat;
    }

    public void setAnomalyalertObjects(List<AnomalyalertObject> anomalyFoundat) {
        this.anomalyFoundat = anomalyFoundat;
    }
}
