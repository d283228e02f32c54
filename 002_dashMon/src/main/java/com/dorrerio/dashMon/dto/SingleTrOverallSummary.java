/*
 * Groups a set of integer test run numbers, a map from integer keys to duration strings and a
 * favourite name. The constructor sets all three at once, and each can also be read or replaced on
 * its own.
 */
package com.dorrerio.dashMon.dto;

import java.util.HashMap;
import java.util.HashSet;

public class SingleTrOverallSummary {
    /**
     * A HashSet, so each run number is kept at most once and iteration order is not defined.
     */
    HashSet<Integer>testRuns;
    /**
     * The field name starts with a capital, so the constructor and setter assign it without this.,
     * because their parameter is the lower-case duration.
     */
    HashMap<Integer,String>Duration;
    String favouriteName;

    public SingleTrOverallSummary(HashSet<Integer> testRuns, HashMap<Integer, String> duration, String favouriteName) {
        this.testRuns = testRuns;
        Duration = duration;
        this.favouriteName = favouriteName;
    }

    public HashSet<Integer> getTestRuns() {
        return testRuns;
    }

    public void setTestRuns(HashSet<Integer> testRuns) {
        this.testRuns = testRuns;
    }

    public HashMap<Integer, String> getDuration() {
        return Duration;
    }

    public void setDuration(HashMap<Integer, String> duration) {
        Duration = duration;
    }

    public String getFavouriteName() {
        return favouriteName;
    }

    public void setFavouriteName(String favouriteName) {
        this.favouriteName = favouriteName;
    }

    @Override
    public String toString() {
        return "SingleTrOverallSummary{" +
                "testRuns=" + testRuns +
                ", Duration=" + Duration +
                ", favouriteName='" + favouriteName + '\'' +
                '}';
    }
}
