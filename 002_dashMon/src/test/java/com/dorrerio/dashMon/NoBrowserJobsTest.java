package com.dorrerio.dashMon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.dashMon.common.HeadlessStatusTracker;
import com.dorrerio.dashMon.common.ProgressTracker;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.AlertInformation;
import com.dorrerio.dashMon.service.AlertManagerService;
import com.dorrerio.dashMon.service.ChatNotificationService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The jobs that need neither the browser nor the product's data: notifications, the health view,
 * task status, captured images and the report download.
 */
class NoBrowserJobsTest extends ServiceTestBase {

	@Test
	void notificationsAreListedAndCleared() throws Exception {
		ChatNotificationService.addNotification(ChatNotificationService.getDummyAlertData());
		assertTrue(get("/UI/getNotifications").body().contains("1000000100"));
		assertEquals("true", get("/UI/clearNotifications").body());
		assertEquals("[]", get("/UI/getNotifications").body());
	}

	@Test
	void healthViewShowsRaisedAlertUntilCleared() throws Exception {
		AlertInformation alert = ChatNotificationService.getDummyAlertData();
		alert.getEvents().get(0).setReason((byte) 1);
		AlertManagerService.populateAlertIntoHealthMonitor(alert);

		String health = get("/SystemHealth/checkSystemHealth").body();
		assertTrue(health.contains("Sample-Dev") && health.contains("CPU Utilization (pct)"), health);
		String details = post("/SystemHealth/getMetricDetails", "{\"metricName\":\"CPU Utilization (pct)\"}").body();
		assertTrue(details.contains("\"value\":\"17\""), details);

		assertEquals("true", get("/SystemHealth/clearSystemHealthMonitor").body());
		assertTrue(get("/SystemHealth/checkSystemHealth").body().contains("HEALTHY"));
	}

	@Test
	void headlessStatusShowsLatestStep() throws Exception {
		UUID taskId = UUID.randomUUID();
		ProgressTracker.init(taskId);
		ProgressTracker.log(taskId, "Browsing the dashboard");
		String status = get("/headless/headlessStatus/" + taskId).body();
		assertTrue(status.contains("Browsing the dashboard"), status);
	}

	@Test
	void captureStatusAndImageView() throws Exception {
		UUID taskId = UUID.randomUUID();
		assertEquals(404, get("/UI/captureDashboard/status/" + taskId).statusCode());
		HeadlessStatusTracker.headlessStatusMap.put(taskId, false);
		assertTrue(get("/UI/captureDashboard/status/" + taskId).body().contains("In Progress"));

		Path folder = Files.createDirectories(Path.of(Constants.SCREENSHOT_PATH, taskId.toString()));
		byte[] image = {(byte) 0x89, 'P', 'N', 'G'};
		Files.write(folder.resolve("shot_1.png"), image);
		HeadlessStatusTracker.headlessStatusMap.put(taskId, true);
		assertTrue(get("/UI/captureDashboard/status/" + taskId).body().contains("shot_1.png"));
		assertArrayEquals(image, getBytes("/UI/captureDashboard/view/" + taskId + "/shot_1.png"));
		assertEquals(404, get("/UI/captureDashboard/view/" + taskId + "/missing.png").statusCode());
		assertEquals(400, get("/UI/captureDashboard/view/" + taskId + "/a..png").statusCode());
	}

	@Test
	void generateReportServesPdfAndRefusesPathsOutsideReports() throws Exception {
		String id = UUID.randomUUID().toString();
		byte[] pdf = "%PDF-1.4 test".getBytes();
		Files.write(Files.createDirectories(Path.of(Constants.REPORT_OUTPUT_PATH, id)).resolve("report.pdf"), pdf);
		assertEquals("application/pdf", get("/UI/generate-report/" + id).headers().firstValue("Content-Type").orElse(""));
		assertArrayEquals(pdf, getBytes("/UI/generate-report/" + id));
		assertEquals(400, get("/UI/generate-report/a..b").statusCode());
		assertEquals(400, get("/UI/generate-report/a%5Cb").statusCode());
		assertEquals(500, get("/UI/generate-report/" + UUID.randomUUID()).statusCode());
	}
}
