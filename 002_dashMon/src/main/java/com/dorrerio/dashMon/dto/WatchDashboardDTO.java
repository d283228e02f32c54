/*
 * Carries a driver path, a dashboard path, a duration and an optional time-series comparison id,
 * all as mutable strings. The three-argument constructor leaves the id null, the four-argument one
 * sets it, and the empty constructor leaves every field null until setters fill them.
 */
package com.dorrerio.dashMon.dto;

public class WatchDashboardDTO {

    private String driverPath;
    private String dashboardPath;
    /**
     * Held as a string, so no parsing or unit check happens here.
     */
    private String duration;
    private String timeSeriesComparissionId;

    public WatchDashboardDTO() {
    }

    public WatchDashboardDTO(String driverPath, String dashboardPath, String duration) {
        this.driverPath = driverPath;
        this.dashboardPath = dashboardPath;
        this.duration = duration;
    }

    /**
     * Same as the three-argument form plus the comparison id; if fields are added, both
     * constructors need updating together.
     */
    public WatchDashboardDTO(String driverPath, String dashboardPath, String duration, String timeSeriesComparissionId) {
        this.driverPath = driverPath;
        this.dashboardPath = dashboardPath;
        this.duration = duration;
        this.timeSeriesComparissionId = timeSeriesComparissionId;
    }

    public String getTimeSeriesComparissionId() {
        return timeSeriesComparissionId;
    }

    public void setTimeSeriesComparissionId(String timeSeriesComparissionId) {
        this.timeSeriesComparissionId = timeSeriesComparissionId;
    }

    public String getDriverPath() {
        return driverPath;
    }

    public void setDriverPath(String driverPath) {
        this.driverPath = driverPath;
    }

    public String getDashboardPath() {
        return dashboardPath;
    }

    public void setDashboardPath(String dashboardPath) {
        this.dashboardPath = dashboardPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example
        // timeSeriesComparissionId='null', which reads like a real string value.
        return "WatchDashboardDTO{" +
                "driverPath='" + driverPath + '\'' +
                ", dashboardPath='" + dashboardPath + '\'' +
                ", duration='" + duration + '\'' +
                ", timeSeriesComparissionId='" + timeSeriesComparissionId + '\'' +
                '}';
    }
}
