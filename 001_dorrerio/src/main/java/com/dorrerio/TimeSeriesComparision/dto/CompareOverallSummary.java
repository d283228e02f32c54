/*
 * Pairs the test runs a comparison covered with the dashboard's favourite name; TimeSeriesCompare
 * builds one per comparison result.
 */
package com.dorrerio.TimeSeriesComparision.dto;

import java.util.HashSet;

/**
 * The two compared test runs and the dashboard's favourite name.
 */
public class CompareOverallSummary {

    private HashSet<Integer> testRuns;
    private String favouriteName;

    /**
     * The set is kept as passed, not copied; from TimeSeriesCompare it holds the lowest and
     * highest cached run, which always differ.
     */
    public CompareOverallSummary(HashSet<Integer> testRuns, String favouriteName) {
        this.testRuns = testRuns;
        this.favouriteName = favouriteName;
    }

    public HashSet<Integer> getTestRuns() {
        return testRuns;
    }

    @Override
    public String toString() {
        return "CompareOverallSummary{" +
                "testRuns=" + testRuns +
                ", favouriteName='" + favouriteName + '\'' +
                '}';
    }
}
