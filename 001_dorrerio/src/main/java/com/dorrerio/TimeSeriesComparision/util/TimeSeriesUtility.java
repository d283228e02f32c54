package com.dorrerio.TimeSeriesComparision.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns cached series and timestamps into the lists the reports carry.
 */
public class TimeSeriesUtility {

    /** Boxes each value in array order. */
    public static List<Double> arrayToList(double[] array) {
        List<Double> list = new ArrayList<>();
        for (double value : array) {
            list.add(value);
        }
        return list;
    }

    /** Boxes each timestamp in array order. */
    public static List<Long> arrayToLongList(long[] array) {
        List<Long> list = new ArrayList<>();
        for (long value : array) {
            list.add(value);
        }
        return list;
    }

    /**
     * Each timestamp minus the first, in the timestamps' unit (milliseconds in the cache), so runs
     * started at different times share one axis. For example 1000, 61000, 121000 gives 0, 60000,
     * 120000.
     */
    public static List<Long> getElapsedTimes(List<Long> timestamps) {
        List<Long> elapsed = new ArrayList<>();
        for (Long timestamp : timestamps) {
            elapsed.add(timestamp - timestamps.get(0));
        }
        return elapsed;
    }

    /**
     * Pairs the samples with their timestamps as {"timestamp", "value"} maps, up to the shorter of
     * the two lists.
     */
    public static List<Map<String, Object>> mergeSeriesWithTimestamps(List<Double> series, List<Long> timestamps) {
        List<Map<String, Object>> merged = new ArrayList<>();
        for (int i = 0; i < Math.min(series.size(), timestamps.size()); i++) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("timestamp", timestamps.get(i));
            point.put("value", series.get(i));
            merged.add(point);
        }
        return merged;
    }
}
