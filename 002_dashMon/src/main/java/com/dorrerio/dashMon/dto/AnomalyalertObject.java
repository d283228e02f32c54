package com.dorrerio.dashMon.dto;

/**
 * Value and start time of one alert raised on a series.
 */
public class AnomalyalertObject {

    private double value;
    private String startTime;

    public AnomalyalertObject(double value, String startTime) {
        this.value = value;
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "AnomalyalertObject{" +
                "value=" + value +
                ", startTime='" + startTime + '\'' +
                '}';
    }

}
