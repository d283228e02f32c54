/*
 * Keeps one static map from a string key to the headless browser details, shared by every caller
 * in the process.
 */
package com.dorrerio.dashMon.dto;

import java.util.HashMap;

public class HeadlessBrowserDashboardMap {

    /**
     * Static, so one map serves all callers; the getter hands out this same map, and changes made
     * through it are seen by everyone.
     */
    private static HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMap = new HashMap<>();

    public static HashMap<String, HeadlessBrowserInfo> getHeadlessBrowserInfoHashMap() {
        return headlessBrowserInfoHashMap;
    }

    /**
     * Replaces the shared map as a whole instead of merging into it.
     */
    public static void setHeadlessBrowserInfoHashMap(HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMapValue) {
        headlessBrowserInfoHashMap = headlessBrowserInfoHashMapValue;
    }

    @Override
    public String toString() {
        return "HeadlessBrowserDashboardMap{" +
                "headlessBrowserInfoHashMap=" + headlessBrowserInfoHashMap +
                '}';
    }
}
