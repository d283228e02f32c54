/*
 * Checks the single-run and comparison dashboard reports end to end over HTTP. A one-time setup
 * opens a single-run browser on test run 1234 and a comparison browser on runs 1234 and 1235. It
 * then polls CompareDashboardService.timeSeriesCache until each report id holds data for every
 * run. The tests read the two report ids from static fields and compare metric names in the JSON
 * replies, the summary line in index.html and the text of report.pdf under
 * Constants.REPORT_OUTPUT_PATH. They also follow a raised alert through health, notifications and
 * root-cause lookups.
 */
package com.dorrerio.dashMon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.TimeSeriesComparision.dto.TimeseriesComparisionDataCache;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.service.CompareDashboardService;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The report browsers: /openDashboard and /openCompareDashboard open the dashboard on test runs of
 * the product stand-in, whose data then arrives, is cached under the report id and raises alerts;
 * the single-run and comparison reports are built from that cache.
 */
class ReportsTest extends ServiceTestBase {

	/**
	 * Set once by openReportBrowsers and shared by every test; each is the key into the cache and
	 * the name of the report's output folder.
	 */
	private static String singleId;
	private static String compareId;

	@BeforeAll
	static void openReportBrowsers() throws Exception {
		// Each browser sends its own pk in session.cctx; the reportId in the reply is the only
		// handle the tests keep.
		singleId = new JSONObject(post("/headless/openDashboard",
				"{\"dashboardName\":\"/Default/System\",\"testRun\":1234,\"session\":{\"cctx\":{\"pk\":\"report-single\"}}}").body()).getString("reportId");
		// Blocks for up to 180 s, so the comparison browser opens only after the single-run data
		// is cached.
		waitForCachedRuns(singleId, 1);
		compareId = new JSONObject(post("/headless/openCompareDashboard",
				"{\"dashboardName\":\"/Default/System\",\"tr1\":1234,\"tr2\":1235,\"session\":{\"cctx\":{\"pk\":\"report-compare\"}}}").body()).getString("reportId");
		waitForCachedRuns(compareId, 2);
	}

	/** Waits until every widget of the dashboard has its series cached for that many test runs. */
	private static void waitForCachedRuns(String reportId, int testRuns) throws InterruptedException {
		waitFor(() -> {
			TimeseriesComparisionDataCache cache = CompareDashboardService.timeSeriesCache.get(reportId);
			// Fewer than four top-level entries means data is still arriving; returning null makes
			// waitFor poll again after 500 ms.
			if (cache == null || cache.getTimeSeriesCache().size() < 4)
				return null;
			// Each innermost map is keyed by test run. For compareId with testRuns 2, a map
			// holding only run 1234 has size 1, so polling goes on.
			for (Map<String, ? extends Map<Integer, ?>> metrics : cache.getTimeSeriesCache().values())
				for (Map<Integer, ?> runs : metrics.values())
					if (runs.size() < testRuns)
						return null;
			// Any non-null value ends waitFor; if the timeout passes first, waitFor throws an
			// AssertionError instead.
			return true;
		}, Duration.ofSeconds(180));
	}

	/**
	 * Keeps the order of the JSON array; org.json throws if the report lacks the named list.
	 */
	private static List<String> metricNames(JSONObject report, String list) {
		List<String> names = new ArrayList<>();
		JSONArray metrics = report.getJSONArray(list);
		for (int index = 0; index < metrics.length(); index++)
			names.add(metrics.getJSONObject(index).getString("MetricName"));
		return names;
	}

	private static String html(String reportId) throws Exception {
		// Files.readString throws if the report folder or index.html has not been written.
		return Files.readString(Path.of(Constants.REPORT_OUTPUT_PATH, reportId, "index.html"));
	}

	private static String pdfText(String reportId) throws Exception {
		byte[] pdf = Files.readAllBytes(Path.of(Constants.REPORT_OUTPUT_PATH, reportId, "report.pdf"));
		// Loads the PDF from memory; try-with-resources closes the document even if text
		// extraction fails.
		try (PDDocument document = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(document);
		}
	}

	@Test
	void openDashboardRaisesAlertsSeenInHealthNotificationsAndRootCause() throws Exception {
		// The lambda wraps checked exceptions because Supplier.get cannot throw them; polling
		// stops at the first body that names Response Time.
		String health = waitFor(() -> {
			try {
				String body = get("/SystemHealth/checkSystemHealth").body();
				return body.contains("Response Time") ? body : null;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, Duration.ofSeconds(60));
		assertTrue(health.contains("AppTier"), health);

		JSONArray notifications = new JSONArray(get("/UI/getNotifications").body());
		JSONObject event = null;
		// Only the first event of each notification is inspected, and a later match replaces an
		// earlier one, so the last Response Time event wins.
		for (int index = 0; index < notifications.length(); index++) {
			JSONObject notified = notifications.getJSONObject(index).getJSONArray("events").getJSONObject(0);
			if (notified.getString("currentValue").startsWith("Response Time"))
				event = notified;
		}
		assertNotNull(event, notifications.toString());

		// The event's activeId is the alert id that root-cause analysis is asked about.
		JSONObject rootCause = new JSONObject(get("/SystemHealth/getRootCauseAnalysis?alertId=" + event.getLong("activeId")).body());
		JSONObject button = rootCause.getJSONArray("button").getJSONObject(0);
		assertTrue(rootCause.getString("rootCause").contains("Caused By"), rootCause.toString());
		assertEquals("Full RCA Path", button.getString("label"));
		assertTrue(button.getString("message").contains("Response Time"), button.toString());
		// An alert id with no alert behind it gives a rootCause text rather than an error.
		assertEquals("No RCA found", new JSONObject(get("/SystemHealth/getRootCauseAnalysis?alertId=987654").body()).getString("rootCause"));
	}

	@Test
	void singleRunReportListsMetricsAndWritesPdf() throws Exception {
		// The reply is an object keyed by the report id, so the report sits one level down.
		JSONObject report = new JSONObject(get("/headless/generateSingleTrReport?timeSeriesId=" + singleId).body()).getJSONObject(singleId);
		assertEquals(List.of("Requests Per Second"), metricNames(report, "kpiMetrics"));
		// containsAll allows further anomalous metrics, while the next assertion fixes the
		// non-anomalous set exactly, ignoring order.
		assertTrue(metricNames(report, "anomalousMetrics").containsAll(List.of("CPU Busy", "Response Time")), report.toString());
		assertEquals(Set.of("Heap Used", "CPU Idle"), Set.copyOf(metricNames(report, "nonAnomalousMetrics")));
		// Every image the report names was captured: that of "Checkout's Throughput" too, and that
		// of CPU Busy, whose widget also holds the non-anomalous CPU Idle.
		for (String list : List.of("kpiMetrics", "anomalousMetrics"))
			for (Object metric : report.getJSONArray(list))
				assertTrue(Files.exists(Path.of(URI.create(((JSONObject) metric).getString("screenShotName")))), metric.toString());
		// If the anomalous list holds only the two names checked above, then 1 KPI + 2 anomalous +
		// 2 non-anomalous gives the 5 total and the 2 deviated.
		assertTrue(html(singleId).contains("Total metrics: <span>5</span>, deviated metrics: <span>2</span>"));
		assertTrue(pdfText(singleId).contains("/Default/System"));
		// getBytes sends no cctx header; the downloaded report must equal the file on disk byte
		// for byte.
		assertArrayEquals(Files.readAllBytes(Path.of(Constants.REPORT_OUTPUT_PATH, singleId, "report.pdf")), getBytes("/UI/generate-report/" + singleId));
	}

	@Test
	void comparisonReportSplitsPassedAndFailedMetricsAndWritesPdf() throws Exception {
		// The reply is keyed by the comparison id; the endpoint name is spelled as the service
		// maps it.
		JSONObject report = new JSONObject(get("/headless/chekTimeSeriesDifference?timeSeriesComparisionId=" + compareId).body()).getJSONObject(compareId);
		assertEquals(List.of("Requests Per Second"), metricNames(report, "kpiMetrics"));
		assertEquals(List.of("Response Time"), metricNames(report, "failedmetrics"));
		assertTrue(metricNames(report, "passMetrics").containsAll(List.of("CPU Busy", "Heap Used")), report.toString());
		// The one failed metric is the single deviated metric counted in the HTML summary.
		assertTrue(html(compareId).contains("Total metrics: <span>5</span>, deviated metrics: <span>1</span>"));
		assertTrue(pdfText(compareId).contains("/Default/System"));
		assertTrue(get("/headless/headlessStatus/" + compareId).body().contains("Report Generation"));
	}

	@Test
	void reportsOfUnknownIdAreInProgress() throws Exception {
		String id = UUID.randomUUID().toString();
		// A fresh random UUID was never opened, so neither endpoint has data for it. Each must
		// answer this exact JSON text, with no error status.
		assertEquals("{\"status\":\"In Progress\"}", get("/headless/generateSingleTrReport?timeSeriesId=" + id).body());
		assertEquals("{\"status\":\"In Progress\"}", get("/headless/chekTimeSeriesDifference?timeSeriesComparisionId=" + id).body());
	}
}
