/*
 * Plays the product's side of the data stream. BeforeAll opens one browser for session PK, and the
 * tests then post dashboard-load bodies (opType 1001), which record each widget's roll-ups,
 * followed by widget bodies (opType 11) carrying samples. Results are read straight from
 * TimeSeriesCacheManager. All tests share that browser, session key and cache, so later posts land
 * on series that earlier tests may have filled. The incremental test therefore measures its change
 * against the end time it reads first, and the last two tests use their own metric id or widget
 * name.
 */
package com.dorrerio.dashMon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.dashMon.cache.timeSeriesCache.TimeSeriesCache;
import com.dorrerio.dashMon.cache.timeSeriesCacheManager.TimeSeriesCacheManager;
import com.dorrerio.dashMon.dto.DashboardAndWidgetInformation;
import com.dorrerio.dashMon.dto.HeadlessBrowserDashboardMap;
import com.dorrerio.dashMon.dto.HeadlessBrowserInfo;
import com.dorrerio.dashMon.dto.MetricInformation;
import com.dorrerio.dashMon.dto.TimeSeriesData;
import com.dorrerio.tsdb.dto.data.ResponseMetricData;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data the product streams back for a registered browser: a browser opened on test run 1234
 * registers under the session's product key, then bodies for an extra widget are posted as the
 * product would post them.
 */
class DataStreamTest extends ServiceTestBase {

	private static final String PK = "stream-session";
	private static final String WIDGET = "Extra Widget";
	/**
	 * End times in these tests are ST plus multiples of 60,000 ms, the 60-second frequency
	 * declared in the bodies.
	 */
	private static final long ST = 1_700_000_000_000L;
	/**
	 * The %s after avg is filled with a JSON array; because avg is the last key, a test can also
	 * splice further keys after it, such as min.
	 */
	private static final String DATA = "{\"measure\":{\"mgId\":7,\"mg\":\"Extra\",\"metricId\":1,\"metric\":\"Extra Metric\"},\"gctxIndex\":0,"
			+ "\"subject\":{\"tags\":[{\"sName\":\"T1>S1\",\"sMeta\":\"Tier>Server\"}]},\"gTags\":{\"tags\":[]},"
			+ "\"summary\":{\"avg\":2.0},\"glbMetricId\":\"7_1\",\"tr\":1234,\"avg\":%s}";
	private static final String DASHBOARD_LOAD = "{\"requestAttribute\":{\"cctx\":{\"pk\":\"" + PK + "\"},\"opType\":1001,\"tr\":1234},"
			+ "\"favNameCtx\":{\"path\":\"/Default\",\"name\":\"System\"},"
			+ "\"favDetailCtx\":{\"widgets\":[{\"name\":\"" + WIDGET + "\",\"dataCtx\":{\"gCtx\":[{\"mOpSpec\":{\"rollUpBy\":[0]}}]}}]}}";
	private static HeadlessBrowserInfo browser;

	@BeforeAll
	static void openBrowser() throws Exception {
		post("/headless/openDashboard", "{\"dashboardName\":\"/Default/System\",\"testRun\":1234,\"session\":{\"cctx\":{\"pk\":\"" + PK + "\"}}}");
		// The browser registers under the session key PK taken from the request, so looking up PK
		// finds this class's browser and not the watch-list ones.
		browser = waitFor(() -> HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap().get(PK), Duration.ofSeconds(120));
	}

	private static String widgetBody(long et, String avg) {
		return "{\"requestAttribute\":{\"widgetName\":\"" + WIDGET + "\",\"widgetId\":\"w9\",\"favNamePath\":\"/Default/System\","
				+ "\"duration\":{\"st\":" + ST + ",\"et\":" + et + "},\"cctx\":{\"pk\":\"" + PK + "\"},\"opType\":11,\"tr\":1234},"
				+ "\"grpData\":{\"mFrequency\":[{\"tsDetail\":{\"frequency\":60,\"st\":" + ST + ",\"count\":4},\"data\":[" + String.format(DATA, avg) + "]}]}}";
	}

	/**
	 * Rebuilds the cache key as the posted body defines it: subject and gTags come from parsing
	 * the same DATA template, so they carry the posted values, and only metricId varies while
	 * glbMetricId stays 7_1.
	 */
	private static TimeSeriesData cachedSeries(String widget, int metricId) {
		TimeSeriesCache cache = TimeSeriesCacheManager.getInstance().getCacheInstance(
				new DashboardAndWidgetInformation("/Default/System", widget, PK, 1234, browser.getDuration()));
		ResponseMetricData data = new Gson().fromJson(String.format(DATA, "[]"), ResponseMetricData.class);
		return cache.getFromCache(new MetricInformation(7, "Extra", metricId, "Extra Metric", data.getSubject(), data.getgTags(), 0, null, "7_1", 1234));
	}

	@Test
	void dashboardLoadCallThenWidgetLoadCallFillTheSeries() throws Exception {
		assertEquals(200, post("/headless/dashboardLoadCall", DASHBOARD_LOAD).statusCode());
		// The single gCtx entry with rollUpBy [0] reads back from the browser's roll-up map as
		// [[0]].
		assertEquals("[[0]]", String.valueOf(browser.getRollUpByMap().get(WIDGET)));

		// A full window of four 60-second samples starting at ST: et is ST plus 240,000 ms, which
		// is 4 times 60,000.
		assertEquals(200, post("/headless/widgetLoadCall", widgetBody(ST + 240_000, "[1,2,3,4]")).statusCode());
		TimeSeriesData series = cachedSeries(WIDGET, 1);
		assertArrayEquals(new double[] {1, 2, 3, 4}, series.getSeries());
		// The end sample time equals the et sent in the body.
		assertEquals(ST + 240_000, series.getEndSampleTime());
	}

	@Test
	void receiveDataAppendsIncrementalSamples() throws Exception {
		// Clearing first shows that receiveData alone, not the earlier dashboardLoadCall, records
		// the roll-ups again.
		browser.getRollUpByMap().clear();
		post("/headless/receiveData", DASHBOARD_LOAD);
		assertEquals("[[0]]", String.valueOf(browser.getRollUpByMap().get(WIDGET)));
		assertEquals(200, post("/headless/receiveData", widgetBody(ST + 240_000, "[1,2,3,4]")).statusCode());
		TimeSeriesData series = cachedSeries(WIDGET, 1);
		// end is read before the next post so the check is relative; series is this same object,
		// so the assertion relies on the cache updating it in place.
		long end = series.getEndSampleTime();

		// A body with et 0 and one sample is handled as an increment: the end moves by exactly one
		// 60,000 ms step, and 9 appears somewhere in the series without its position being
		// checked.
		post("/headless/receiveData", widgetBody(0, "[9]"));
		assertEquals(end + 60_000, series.getEndSampleTime());
		assertTrue(Arrays.stream(series.getSeries()).anyMatch(value -> value == 9), Arrays.toString(series.getSeries()));
	}

	@Test
	void fullDataCallOverThirtyDaysStampsEverySample() throws Exception {
		post("/headless/receiveData", DASHBOARD_LOAD);
		// There are 43,200 one-minute samples; count * 60,000 is 2,592,000,000, which exceeds
		// Integer.MAX_VALUE (2,147,483,647), so the long literal 60_000L keeps the arithmetic in
		// long.
		int count = 30 * 24 * 60;
		// new double[count] is all zeros and prints as [0.0, 0.0, ...]; metricId 2 keeps this long
		// series apart from metric 1, and the count in tsDetail is raised to match.
		post("/headless/receiveData", widgetBody(ST + count * 60_000L, Arrays.toString(new double[count]))
				.replace("\"metricId\":1", "\"metricId\":2").replace("\"count\":4", "\"count\":" + count));
		long[] timestamps = cachedSeries(WIDGET, 2).getTimestamps();
		// The last stamp is one step short of et: ST + 43,199 * 60,000, which is ST +
		// 2,591,940,000.
		assertEquals(ST + (count - 1) * 60_000L, timestamps[count - 1]);
	}

	@Test
	void repeatedFullDataCallAppendsEachRollUpToItsOwnSeries() throws Exception {
		String widget = "Rollup Widget";
		// Declares two roll-ups, 0 and 4, for a widget name of its own, so these series do not
		// share cache entries with the other tests.
		post("/headless/receiveData", DASHBOARD_LOAD.replace(WIDGET, widget).replace("[0]", "[0,4]"));
		post("/headless/receiveData", widgetBody(ST + 240_000, "[1,2,3,4],\"min\":[0,1,2,3]").replace(WIDGET, widget));
		// The second body reaches 60,000 ms further than the first and carries five values per
		// roll-up, one more than before.
		post("/headless/receiveData", widgetBody(ST + 300_000, "[1,2,3,4,5],\"min\":[0,1,2,3,4]").replace(WIDGET, widget));
		// The average series takes only its own new sample, 5, over its oldest one.
		assertArrayEquals(new double[] {5, 2, 3, 4}, cachedSeries(widget, 1).getSeries());
	}
}
