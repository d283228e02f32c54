package com.dorrerio.TimeSeriesComparision.dto;

import com.dorrerio.analysisXpert.healthMonitor.AlertInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.simple.JSONObject;

/**
 * One test run of one metric: its series, the product's summary and the sample timestamps, plus
 * the alerts raised while its data arrived.
 */
public class CompareTestRunDetails {

    private double[] dataseries;
    private JSONObject summaryData;
    private long[] timeStamps;
    /**
     * Alert threads add to it while reports read it, so it is a copy-on-write list.
     */
    private List<AlertInfo> alertInfoList = new CopyOnWriteArrayList<>();

    public CompareTestRunDetails(double[] dataseries, JSONObject summaryData, long[] timeStamps) {
        this.dataseries = dataseries;
        this.summaryData = summaryData;
        this.timeStamps = timeStamps;
    }

    public double[] getDataseries() {
        return dataseries;
    }

    public JSONObject getSummaryData() {
        return summaryData;
    }

    public long[] getTimeStamps() {
        return timeStamps;
    }

    public List<AlertInfo> getAlertInfoList() {
        return alertInfoList;
    }

    @Override
    public String toString() {
        return "CompareTestRunDetails{" +
                "dataseries=" + Arrays.toString(dataseries) +
                ", summaryData=" + summaryData +
                ", timeStamps=" + Arrays.toString(timeStamps) +
                ", alertInfoList=" + alertInfoList +
                '}';
    }
}
