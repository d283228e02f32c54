/*
 * Holds what a comparison reads for one id. TimeSeriesCompare looks the entry up by id, gathers
 * every test run number found anywhere in the nested series map, compares the lowest run against
 * the highest, and copies favouriteName into the overall summary.
 */
package com.dorrerio.TimeSeriesComparision.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * Everything cached under one comparison (or single-run report) id: the dashboard, its product
 * key, run durations and the series by widget, then metric name, then test run.
 */
public class TimeseriesComparisionDataCache {

    private String favouriteName;
    private String productKey;
    /**
     * Starts as an empty map rather than null, so entries can be put straight into the returned
     * map.
     */
    private HashMap<Integer, String> testRunDurationMap = new HashMap<>();
    /**
     * A null map has the same effect as an unknown id: fewer than two runs are found and the
     * comparison result stays empty.
     */
    private Map<String, Map<String, Map<Integer, CompareTestRunDetails>>> timeSeriesCache;

    public String getFavouriteName() {
        return favouriteName;
    }

    public void setFavouriteName(String favouriteName) {
        this.favouriteName = favouriteName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public HashMap<Integer, String> getTestRunDurationMap() {
        return testRunDurationMap;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it alter the cache.
     */
    public Map<String, Map<String, Map<Integer, CompareTestRunDetails>>> getTimeSeriesCache() {
        return timeSeriesCache;
    }

    public void setTimeSeriesCache(Map<String, Map<String, Map<Integer, CompareTestRunDetails>>> timeSeriesCache) {
        this.timeSeriesCache = timeSeriesCache;
    }

    @Override
    public String toString() {
        return "TimeseriesComparisionDataCache{" +
                "favouriteName='" + favouriteName + '\'' +
                ", productKey='" + productKey + '\'' +
                ", testRunDurationMap=" + testRunDurationMap +
                ", timeSeriesCache=" + timeSeriesCache +
                '}';
    }
}
