/*
 * Exercises HTTP routes through ServiceTestBase's get and post, while putting state in directly
 * through ChatNotificationService, AlertManagerService and
 * HeadlessStatusTracker.headlessStatusMap. Each test sets up exactly the condition it then reads
 * back over HTTP.
 */
package com.dorrerio.dashMon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.dashMon.common.HeadlessStatusTracker;
import com.dorrerio.dashMon.dto.AlertInformation;
import com.dorrerio.dashMon.service.AlertManagerService;
import com.dorrerio.dashMon.service.ChatNotificationService;

import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The jobs that need neither the browser nor the product's data: notifications, the health view,
 * a capture still running, and what the capture status, image view and report download refuse.
 */
class NoBrowserJobsTest extends ServiceTestBase {

	@Test
	void notificationsAreListedAndCleared() throws Exception {
		ChatNotificationService.addNotification(ChatNotificationService.getDummyAlertData());
		// The dummy alert carries 1000000100, which must show up in the list; after clearing, the
		// list is the empty JSON array.
		assertTrue(get("/UI/getNotifications").body().contains("1000000100"));
		assertEquals("true", get("/UI/clearNotifications").body());
		assertEquals("[]", get("/UI/getNotifications").body());
	}

	@Test
	void healthViewShowsRaisedAlertUntilCleared() throws Exception {
		AlertInformation alert = ChatNotificationService.getDummyAlertData();
		// Sets reason 1 on the first event before handing the alert to the health monitor, and the
		// checks that follow expect it to be listed.
		alert.getEvents().get(0).setReason((byte) 1);
		AlertManagerService.populateAlertIntoHealthMonitor(alert);

		String health = get("/SystemHealth/checkSystemHealth").body();
		assertTrue(health.contains("Sample-Dev") && health.contains("CPU Utilization (pct)"), health);
		String details = post("/SystemHealth/getMetricDetails", "{\"metricName\":\"CPU Utilization (pct)\"}").body();
		// The metric details report the dummy alert's value as the string 17.
		assertTrue(details.contains("\"value\":\"17\""), details);

		assertEquals("true", get("/SystemHealth/clearSystemHealthMonitor").body());
		// Once clearSystemHealthMonitor returns true, the overall state reads HEALTHY again.
		assertTrue(get("/SystemHealth/checkSystemHealth").body().contains("HEALTHY"));
	}

	@Test
	void captureStatusAndImageViewRefuseUnknownMissingAndOutsidePaths() throws Exception {
		UUID taskId = UUID.randomUUID();
		// An id the tracker has never seen gets 404; once it is mapped to false, the status reads
		// In Progress, so false marks a capture still running.
		assertEquals(404, get("/UI/captureDashboard/status/" + taskId).statusCode());
		HeadlessStatusTracker.headlessStatusMap.put(taskId, false);
		assertTrue(get("/UI/captureDashboard/status/" + taskId).body().contains("In Progress"));
		assertEquals(404, get("/UI/captureDashboard/view/" + taskId + "/missing.png").statusCode());
		// A name containing .. is refused with 400, unlike the plain missing name, which gets 404.
		assertEquals(400, get("/UI/captureDashboard/view/" + taskId + "/a..png").statusCode());
	}

	@Test
	void generateReportRefusesPathsOutsideReportsAndUnknownIds() throws Exception {
		assertEquals(400, get("/UI/generate-report/a..b").statusCode());
		// An unknown but well-formed id gets 500 from the report download, not 404.
		assertEquals(500, get("/UI/generate-report/" + UUID.randomUUID()).statusCode());
	}
}
