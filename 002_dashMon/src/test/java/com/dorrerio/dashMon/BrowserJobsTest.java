/*
 * Drives the running service over HTTP through ServiceTestBase's get, post and waitFor, and
 * observes browsers through the shared HeadlessBrowserDashboardMap rather than through the
 * replies. Results appear after the replies, so each check waits up to 120 seconds for its
 * condition. The capture test instead follows the screenshot id from the first reply through the
 * status and image routes.
 */
package com.dorrerio.dashMon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.HeadlessBrowserDashboardMap;
import com.dorrerio.dashMon.dto.HeadlessBrowserInfo;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The browser jobs: the watch list opened at start, /watchDashboard and the scrolling screenshots.
 * A watched browser (one without a report id) counts as open once it registered and the product's
 * dashboard load recorded its widgets' roll-ups.
 */
class BrowserJobsTest extends ServiceTestBase {

	/**
	 * orElse(null) makes the probe report no match as null rather than an empty Optional, and with
	 * several matches findFirst returns the first in the map's iteration order.
	 */
	private static HeadlessBrowserInfo watchedBrowser(String dashboardPath) throws InterruptedException {
		return waitFor(() -> HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap().values().stream()
				.filter(browser -> browser.getTimeSeriesComparissionId() == null && browser.getDashboardName().equals(dashboardPath)
						&& !browser.getRollUpByMap().isEmpty())
				.findFirst().orElse(null), Duration.ofSeconds(120));
	}

	@Test
	void startOpensTheWatchListOfTheConfigDatabase() throws Exception {
		HeadlessBrowserInfo browser = watchedBrowser("/Default/System");
		assertEquals("Past 4 Hours", browser.getDuration());
		assertTrue(browser.getRollUpByMap().containsKey("CPU Utilization"), browser.getRollUpByMap().toString());

		// The login typed its password; the screenshots taken after typing do not carry it in their names.
		long jvmStart = ManagementFactory.getRuntimeMXBean().getStartTime();
		// Files.walk holds directories open until its stream is closed, hence the
		// try-with-resources; it also descends into subfolders, and the SendKeys_ prefix filter
		// keeps only the typing shots.
		try (Stream<Path> files = Files.walk(Path.of(Constants.SCREENSHOT_PATH))) {
			List<String> names = files.filter(file -> file.toFile().lastModified() >= jvmStart && file.getFileName().toString().startsWith("SendKeys_"))
					.map(file -> file.getFileName().toString()).collect(Collectors.toList());
			// Requiring at least one match stops the name check from passing vacuously when no
			// typing screenshot was taken.
			assertTrue(!names.isEmpty() && names.stream().noneMatch(name -> name.contains("guest")), names.toString());
		}
	}

	@Test
	void watchDashboardOpensTheDashboardWithItsTimeFilter() throws Exception {
		String reply = post("/headless/watchDashboard", "{\"dashboardPath\":\"/Default/Database\",\"duration\":\"Past 1 Hour\"}").body();
		// The reply itself is only checked for the driver path; the opened dashboard is confirmed
		// separately through the map.
		assertTrue(reply.contains("/home/bin/chromedriver"), reply);
		HeadlessBrowserInfo browser = watchedBrowser("/Default/Database");
		assertTrue(browser.getRollUpByMap().containsKey("Query Time"), browser.getRollUpByMap().toString());
	}

	@Test
	void captureDashboardTakesScrollingScreenshots() throws Exception {
		String taskId = new JSONObject(post("/headless/captureDashboard",
				"{\"dashboardName\":\"/Default/System\",\"testRun\":1234,\"session\":{\"cctx\":{\"pk\":\"capture\"}}}").body()).getString("screenshotID");
		// Polls until the status reads Completed; get throws checked exceptions that the lambda
		// cannot declare, so they are wrapped in IllegalStateException.
		JSONObject status = waitFor(() -> {
			try {
				JSONObject body = new JSONObject(get("/UI/captureDashboard/status/" + taskId).body());
				return body.getString("status").equals("Completed") ? body : null;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, Duration.ofSeconds(120));
		// The first listed image name is fetched back through the view route, and orElse with an
		// empty string turns a missing Content-Type header into a plain assertion failure.
		String image = status.getJSONArray("images").getString(0);
		assertEquals("image/png", get("/UI/captureDashboard/view/" + taskId + "/" + image).headers().firstValue("Content-Type").orElse(""));
	}
}
