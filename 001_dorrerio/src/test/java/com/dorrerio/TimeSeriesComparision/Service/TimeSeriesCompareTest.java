package com.dorrerio.TimeSeriesComparision.Service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.TimeSeriesComparision.dto.CompareResult;
import com.dorrerio.TimeSeriesComparision.dto.CompareResultMap;
import com.dorrerio.TimeSeriesComparision.dto.CompareTestRunDetails;
import com.dorrerio.TimeSeriesComparision.dto.TimeseriesComparisionDataCache;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimeSeriesCompareTest {

	private static final long[] TIMES = {1000, 61000, 121000};

	@Test
	void splitsMetricsIntoPassFailedAndKpi(@TempDir Path dir) throws Exception {
		Path kpiFile = dir.resolve("kpiMetrics.json");
		Files.writeString(kpiFile, "[\"kpi\"]");
		TimeSeriesCompare.kpiMetricsPath = kpiFile.toString();
		Map<String, Map<Integer, CompareTestRunDetails>> metrics = new HashMap<>();
		// +15 %, and the missing-sample marker is left out of the mean
		metrics.put("steady", runs(new double[] {10, 10, 10}, new double[] {11.5, TimeSeriesCompare.MISSING_SAMPLE, 11.5}));
		metrics.put("jump", runs(new double[] {10, 10, 10}, new double[] {13, 13, 13}));
		metrics.put("kpi", runs(new double[] {10, 10, 10}, new double[] {50, 50, 50}));
		metrics.put("gone", Map.of(7, new CompareTestRunDetails(new double[] {1, 1, 1}, summary(), TIMES)));

		CompareResultMap result = new TimeSeriesCompare().compareTimeSeries(cache("w1", metrics), "id").getCompareResultMap().get("id");

		assertEquals(List.of("steady"), names(result.getPassMetrics()));
		assertEquals(Set.of("jump", "gone"), Set.copyOf(names(result.getFailedmetrics())));
		assertEquals(List.of("kpi"), names(result.getKpiMetrics()));
		assertEquals(Set.of(7, 8), result.getOverallSummery().getTestRuns());
		assertEquals(Set.of("w1"), result.getScreenShotMap().keySet());

		// read back the way the report reads it
		JSONObject json = (JSONObject) ((JSONObject) ((JSONObject) new JSONParser().parse(new Gson().toJson(
				new TimeSeriesCompare().compareTimeSeries(cache("w1", metrics), "id")))).get("compareResultMap")).get("id");
		JSONObject first = (JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) json.get("passMetrics")).get(0)).get("summary")).get(0);
		assertEquals(7L, first.get("testRun"));
		assertEquals(7L, ((JSONObject) first.get("7_Details")).get("count"));
		assertEquals(2, ((JSONArray) json.get("failedmetrics")).size());
		assertEquals("My Dashboard", ((JSONObject) json.get("overallSummery")).get("favouriteName"));
		assertEquals(4L, ((JSONObject) json.get("uiSummary")).get("totalMetrics"));
		assertTrue(((JSONObject) ((JSONArray) json.get("kpiMetrics")).get(0)).get("dataSeriesMap").toString().contains("TR8"));
	}

	@Test
	void givesNoResultBeforeTwoRunsAreCached() {
		Map<String, Map<Integer, CompareTestRunDetails>> metrics = new HashMap<>();
		metrics.put("m", Map.of(7, new CompareTestRunDetails(new double[] {1}, summary(), new long[] {1})));
		assertTrue(new TimeSeriesCompare().compareTimeSeries(cache("w1", metrics), "id").getCompareResultMap().isEmpty());
		assertTrue(new TimeSeriesCompare().compareTimeSeries(Map.of(), "id").getCompareResultMap().isEmpty());
	}

	private static Map<Integer, CompareTestRunDetails> runs(double[] earlier, double[] later) {
		return Map.of(7, new CompareTestRunDetails(earlier, summary(), TIMES), 8, new CompareTestRunDetails(later, summary(), TIMES));
	}

	@SuppressWarnings("unchecked")
	private static JSONObject summary() {
		JSONObject summary = new JSONObject();
		summary.put("count", 7L);
		return summary;
	}

	private static Map<String, TimeseriesComparisionDataCache> cache(String widget, Map<String, Map<Integer, CompareTestRunDetails>> metrics) {
		TimeseriesComparisionDataCache cache = new TimeseriesComparisionDataCache();
		cache.setFavouriteName("My Dashboard");
		cache.setTimeSeriesCache(Map.of(widget, metrics));
		return Map.of("id", cache);
	}

	private static List<String> names(List<CompareResult> results) {
		return results.stream().map(CompareResult::getMetricName).collect(Collectors.toList());
	}
}
