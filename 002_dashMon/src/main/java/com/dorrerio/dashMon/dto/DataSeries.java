/*
 * Bean with two lists, values as Double and times as Long; each starts null and is replaced whole
 * by its setter, which keeps the reference it is given.
 */
package com.dorrerio.dashMon.dto;

import java.util.List;

/**
 * Values of a series and their elapsed times, merged for the reports.
 */
public class DataSeries {

    private List<Double> series;
    private List<Long> timeStamps;

    public List<Double> getSeries() {
        return series;
    }

    public void setSeries(List<Double> series) {
        this.series = series;
    }

    public List<Long> getTimeStamps() {
        return timeStamps;
    }

    public void setTimeStamps(List<Long> timeStamps) {
        this.timeStamps = timeStamps;
    }

    @Override
    public String toString() {
        // Each list prints in its own toString form, so an unset field shows as series=null.
        return "DataSeries{" +
                "series=" + series +
                ", timeStamps=" + timeStamps +
                '}';
    }

}
