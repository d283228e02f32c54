/*
 * Feeds TimeSeriesCompare.compareTimeSeries a hand-built cache and reads the verdict it stores
 * under the same id. The cache nests key w1, then metric name, then run number, with one
 * CompareTestRunDetails per run. The checks cover which metrics pass or fail, the wording of the
 * details summary, and that a single run yields nothing.
 */
package com.dorrerio.TimeSeriesComparision.Service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.TimeSeriesComparision.dto.CompareResultMap;
import com.dorrerio.TimeSeriesComparision.dto.CompareTestRunDetails;
import com.dorrerio.TimeSeriesComparision.dto.TimeseriesComparisionDataCache;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

/** The rules the comparison job's stand-in data does not reach; KPI names come from /home/kpiMetrics.json. */
class TimeSeriesCompareTest {

	@Test
	void meansLeaveOutMissingSamplesAndAMetricMissingFromARunFails() {
		Map<String, Map<Integer, CompareTestRunDetails>> metrics = new HashMap<>();
		// -123456789 is the product's missing sample: left out, the later mean is 11.5 (+15 %)
		metrics.put("steady", Map.of(7, run(10, 10, 10), 8, run(11.5, -123456789, 11.5)));
		// gone has run 7 but no run 8, and the expected summary lists it as failed with no data
		// for the later mean.
		metrics.put("gone", Map.of(7, run(1, 1, 1)));

		CompareResultMap result = new TimeSeriesCompare().compareTimeSeries(cache(metrics), "id").getCompareResultMap().get("id");

		assertEquals(1, result.getPassMetrics().size());
		assertEquals(1, result.getFailedmetrics().size());
		String details = result.getUiSummary().getDetailsOutput();
		// Each section header is followed by one bullet per metric in the form name: mean earlier
		// -> later, with both means at two decimals.
		assertTrue(details.contains("Failed Metrics:\n* gone: mean 1.00 -> no data\n"), details);
		assertTrue(details.contains("Passed Metrics:\n* steady: mean 10.00 -> 11.50\n"), details);
	}

	@Test
	void givesNoResultBeforeTwoRunsAreCached() {
		Map<String, Map<Integer, CompareTestRunDetails>> metrics = new HashMap<>();
		metrics.put("m", Map.of(7, run(1, 1, 1)));
		// With only run 7 cached, compareTimeSeries adds no entry to the result map at all, not
		// even an empty one under id.
		assertTrue(new TimeSeriesCompare().compareTimeSeries(cache(metrics), "id").getCompareResultMap().isEmpty());
	}

	/**
	 * Every run gets the same three timestamps, 60,000 ms apart, and an empty JSONObject, so runs
	 * differ only in their samples.
	 */
	private static CompareTestRunDetails run(double... samples) {
		return new CompareTestRunDetails(samples, new JSONObject(), new long[] {1000, 61000, 121000});
	}

	/**
	 * The metrics go under key w1 and the whole cache under id, the same id later passed to
	 * compareTimeSeries and used to read the result.
	 */
	private static Map<String, TimeseriesComparisionDataCache> cache(Map<String, Map<Integer, CompareTestRunDetails>> metrics) {
		TimeseriesComparisionDataCache cache = new TimeseriesComparisionDataCache();
		cache.setTimeSeriesCache(Map.of("w1", metrics));
		return Map.of("id", cache);
	}
}
