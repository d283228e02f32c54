package com.dorrerio.TimeSeriesComparision.dto;

import java.util.HashMap;

/**
 * The comparison results by comparison id; an id without a result is absent.
 */
public class CompareResultOverall {

    private HashMap<String, CompareResultMap> compareResultMap = new HashMap<>();

    public HashMap<String, CompareResultMap> getCompareResultMap() {
        return compareResultMap;
    }

    @Override
    public String toString() {
        return "CompareResultOverall{" +
                "compareResultMap=" + compareResultMap +
                '}';
    }
}
