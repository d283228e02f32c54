package com.dorrerio.TimeSeriesComparision.Service;

import com.dorrerio.TimeSeriesComparision.dto.CompareOverallSummary;
import com.dorrerio.TimeSeriesComparision.dto.CompareResult;
import com.dorrerio.TimeSeriesComparision.dto.CompareResultMap;
import com.dorrerio.TimeSeriesComparision.dto.CompareResultOverall;
import com.dorrerio.TimeSeriesComparision.dto.CompareTestRunDetails;
import com.dorrerio.TimeSeriesComparision.dto.CompareUISummary;
import com.dorrerio.TimeSeriesComparision.dto.TimeseriesComparisionDataCache;
import com.dorrerio.TimeSeriesComparision.util.TimeSeriesUtility;

import java.io.FileReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Compares, per widget and metric, the earliest and the latest test run cached under one id.
 * A metric passes when the mean of the later run is within MAX_MEAN_DEVIATION (20 %) of the
 * earlier run's mean, that is |later - earlier| <= 0.2 * |earlier|; it fails otherwise, and also
 * when either run has no sample for it. Means leave out NaN and MISSING_SAMPLE. Metrics named in
 * the KPI file are listed as KPI metrics instead, whatever their result.
 */
public class TimeSeriesCompare {

    private static final Logger log = LogManager.getLogger(TimeSeriesCompare.class);

    /** Largest relative change of the mean from the earlier to the later run that still passes. */
    public static final double MAX_MEAN_DEVIATION = 0.20;

    /** The value the product sends for a missing sample. */
    private static final double MISSING_SAMPLE = -123456789;

    /** A JSON array of KPI metric names. */
    private static final String KPI_METRICS_PATH = "/home/kpiMetrics.json";

    /**
     * Returns an empty compareResultMap when the id has fewer than two test runs cached.
     */
    public CompareResultOverall compareTimeSeries(Map<String, TimeseriesComparisionDataCache> timeSeriesCache, String id) {
        CompareResultOverall overall = new CompareResultOverall();
        TimeseriesComparisionDataCache cache = timeSeriesCache.get(id);
        TreeSet<Integer> runs = new TreeSet<>();
        if (cache != null && cache.getTimeSeriesCache() != null) {
            cache.getTimeSeriesCache().values().forEach(metrics -> metrics.values().forEach(byRun -> runs.addAll(byRun.keySet())));
        }
        if (runs.size() < 2) {
            log.debug("compareTimeSeries | fewer than two test runs cached for {}", id);
            return overall;
        }
        int earlier = runs.first();
        int later = runs.last();
        Set<String> kpiNames = readKpiMetrics();
        CompareResultMap result = new CompareResultMap();
        StringBuilder kpiText = new StringBuilder();
        StringBuilder passText = new StringBuilder();
        StringBuilder failText = new StringBuilder();

        for (Map.Entry<String, Map<String, Map<Integer, CompareTestRunDetails>>> widget : cache.getTimeSeriesCache().entrySet()) {
            String image = UUID.randomUUID() + ".png";
            for (Map.Entry<String, Map<Integer, CompareTestRunDetails>> metric : widget.getValue().entrySet()) {
                CompareResult entry = new CompareResult(metric.getKey(), widget.getKey(), "file:///home/Downloads/" + id + "/" + image);
                for (int tr : new int[] {earlier, later}) {
                    CompareTestRunDetails details = metric.getValue().get(tr);
                    if (details == null || details.getDataseries() == null) {
                        continue;
                    }
                    JSONObject summary = new JSONObject();
                    summary.put("testRun", tr);
                    summary.put(tr + "_Details", details.getSummaryData());
                    entry.getSummary().add(summary);
                    entry.getDataSeriesMap().put("TR" + tr, TimeSeriesUtility.mergeSeriesWithTimestamps(
                            TimeSeriesUtility.arrayToList(details.getDataseries()),
                            TimeSeriesUtility.getElapsedTimes(TimeSeriesUtility.arrayToLongList(details.getTimeStamps()))));
                }
                double before = mean(metric.getValue().get(earlier));
                double after = mean(metric.getValue().get(later));
                String line = "* " + metric.getKey() + ": mean " + format(before) + " -> " + format(after) + "\n";
                if (kpiNames.contains(metric.getKey())) {
                    result.getKpiMetrics().add(entry);
                    result.getScreenShotMap().put(widget.getKey(), image);
                    kpiText.append(line);
                } else if (Math.abs(after - before) <= MAX_MEAN_DEVIATION * Math.abs(before)) {
                    result.getPassMetrics().add(entry);
                    passText.append(line);
                } else {
                    result.getFailedmetrics().add(entry);
                    result.getScreenShotMap().put(widget.getKey(), image);
                    failText.append(line);
                }
            }
        }
        String details = "Detailed Report: test run " + later + " against " + earlier
                + " (a metric fails when its mean changes by more than " + Math.round(MAX_MEAN_DEVIATION * 100) + "%)\n\n"
                + "KPI Metrics:\n" + kpiText + "\nFailed Metrics:\n" + failText + "\nPassed Metrics:\n" + passText;
        result.setUiSummary(new CompareUISummary(result.getPassMetrics().size(), result.getFailedmetrics().size(),
                result.getKpiMetrics().size(), details));
        result.setOverallSummery(new CompareOverallSummary(new HashSet<>(Set.of(earlier, later)), cache.getFavouriteName()));
        overall.getCompareResultMap().put(id, result);
        return overall;
    }

    /** Mean of the run's valid samples; NaN when the run is absent or has none. */
    private static double mean(CompareTestRunDetails details) {
        double sum = 0;
        int count = 0;
        if (details != null && details.getDataseries() != null) {
            for (double value : details.getDataseries()) {
                if (!Double.isNaN(value) && value != MISSING_SAMPLE) {
                    sum += value;
                    count++;
                }
            }
        }
        return count == 0 ? Double.NaN : sum / count;
    }

    private static String format(double mean) {
        return Double.isNaN(mean) ? "no data" : String.format(Locale.ROOT, "%.2f", mean);
    }

    /** The KPI metric names; empty when the file cannot be read. */
    private static Set<String> readKpiMetrics() {
        Set<String> names = new HashSet<>();
        try (FileReader reader = new FileReader(KPI_METRICS_PATH)) {
            for (Object item : (JSONArray) new JSONParser().parse(reader)) {
                names.add((String) item);
            }
        } catch (Exception e) {
            log.warn("readKpiMetrics | KPI metrics not read from {} : {}", KPI_METRICS_PATH, e.toString());
        }
        return names;
    }
}
