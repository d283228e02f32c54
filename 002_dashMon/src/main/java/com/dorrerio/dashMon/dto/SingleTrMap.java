/*
 * Gathers the results of a single test run: KPI, anomalous and non-anomalous metric lists, a
 * string-to-string screenshot map, UI and overall summaries, and a json-simple JSONObject of
 * test-run details. Fields are public and also have getters and setters, so they can be read or
 * replaced either way. Every field is null until set.
 */
package com.dorrerio.dashMon.dto;

import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

public class SingleTrMap {
  /**
   * Public, so code may bypass the getter and setter.
   */
  public List<SingleTrResult> kpiMetrics;
  public List<SingleTrResult> anomalousMetrics;
  public List<SingleTrResult> nonAnomalousMetrics;
  public HashMap<String, String> screenShotMap;
  public SingleTrUISummary uiSummary;
  /**
   * Spelled overallSummery here and in its accessors, but labelled OverallSummary in toString.
   */
  public SingleTrOverallSummary overallSummery;
  /**
   * Kept as a raw JSONObject, so its keys are not checked here.
   */
  public JSONObject testRunDetails;

  public List<SingleTrResult> getKpiMetrics() {
    return kpiMetrics;
  }

  public void setKpiMetrics(List<SingleTrResult> kpiMetrics) {
    this.kpiMetrics = kpiMetrics;
  }

  public HashMap<String, String> getScreenShotMap() {
    return screenShotMap;
  }

  public void setScreenShotMap(HashMap<String, String> screenShotMap) {
    this.screenShotMap = screenShotMap;
  }

  public JSONObject getTestRunDetails() {
    return testRunDetails;
  }

  public void setTestRunDetails(JSONObject testRunDetails) {
    this.testRunDetails = testRunDetails;
  }

  public List<SingleTrResult> getNonAnomalousMetrics() {
    return nonAnomalousMetrics;
  }

  public void setNonAnomalousMetrics(List<SingleTrResult> nonAnomalousMetrics) {
    this.nonAnomalousMetrics = nonAnomalousMetrics;
  }

  public List<SingleTrResult> getAnomalousMetrics() {
    return anomalousMetrics;
  }

  public void setAnomalousMetrics(List<SingleTrResult> anomalousMetrics) {
    this.anomalousMetrics = anomalousMetrics;
  }

  public SingleTrUISummary getUiSummary() {
    return uiSummary;
  }

  public void setUiSummary(SingleTrUISummary uiSummary) {
    this.uiSummary = uiSummary;
  }

  public SingleTrOverallSummary getOverallSummery() {
    return overallSummery;
  }

  public void setOverallSummery(SingleTrOverallSummary overallSummery) {
    this.overallSummery = overallSummery;
  }

  /**
   * Labels uiSummary as UISummary and overallSummery as OverallSummary; the other labels match the
   * field names.
   */
  @Override
  public String toString() {
    return "SingleTrMap{" +
      "kpiMetrics=" + kpiMetrics +
      ", anomalousMetrics=" + anomalousMetrics +
      ", nonAnomalousMetrics=" + nonAnomalousMetrics +
      ", screenShotMap=" + screenShotMap +
      ", UISummary=" + uiSummary +
      ", OverallSummary=" + overallSummery +
      ", testRunDetails=" + testRunDetails +
      '}';
  }
}
