/*
 * Pairs the timing details of one sampling frequency with the metric series held under it.
 * toString prints both, delegating to each element's toString.
 */
package com.dorrerio.tsdb.dto.data;

import java.util.List;

/**
 * Series of one sampling frequency: its timing and the metrics sampled with it.
 */
public class ResponseGraphData {

    /**
     * Both fields are stored and returned by reference, so a caller editing the list it passed in
     * or got back changes this object too.
     */
    private TimeStampDetails tsDetail;
    private List<ResponseMetricData> data;

    public TimeStampDetails getTsDetail() {
        return tsDetail;
    }

    public void setTsDetail(TimeStampDetails tsDetail) {
        this.tsDetail = tsDetail;
    }

    public List<ResponseMetricData> getData() {
        return data;
    }

    public void setData(List<ResponseMetricData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ResponseGraphData [tsDetail=").append(tsDetail).append(", data=").append(data).append("]");
        return builder.toString();
    }

}
