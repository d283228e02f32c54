/*
 * Checks that HealthFacade grades a metric by how many of its subjects are alerting, first with
 * every subject alerting and then after one alert is removed. The facade comes from
 * getHealthFacade and is cleared first, so no earlier alerts are counted.
 */
package com.dorrerio.analysisXpert.healthMonitor;

import static org.junit.jupiter.api.Assertions.*;

import com.dorrerio.analysisXpert.healthMonitor.dto.SystemHealthResponseDTO;
import com.dorrerio.analysisXpert.healthMonitor.dto.SystemHealthResponseDTO.MetricHealth;

import java.util.List;

import org.junit.jupiter.api.Test;

class HealthFacadeTest {

	/**
	 * Each record component is named like an AlertInfo getter, so the generated accessors
	 * implement the interface.
	 */
	record Alert(String getAlertKey, String getServiceKey, String getMetricKey, String getMetricName, String getSubject,
			int getNumSubjects, String getAlertValue, long getAlertStartTime) implements AlertInfo {
	}

	@Test
	void metricIsCriticalWhenAllItsSubjectsAlertAndWarningWhenSomeDo() {
		HealthFacade hf = HealthFacade.getHealthFacade();
		hf.clearSystemHealth();
		// Both alerts share service T1, metric G_Resp and numSubjects 2, and they differ only in
		// subject, S1 and S2.
		Alert a1 = new Alert("1", "T1", "G_Resp", "Resp", "S1", 2, "55.0", 100L);
		Alert a2 = new Alert("2", "T1", "G_Resp", "Resp", "S2", 2, "60.0", 200L);
		hf.addAlert(a1);
		hf.addAlert(a2);

		SystemHealthResponseDTO health = hf.checkSystemHealth();
		assertEquals(SystemHealthResponseDTO.CRITICAL, health.getState());
		assertEquals(2, health.getActiveAlerts());
		MetricHealth metric = health.getServices().get("T1").get(0);
		assertEquals(List.of("Resp", 2, 2), List.of(metric.getMetricName(), metric.getAlertingSubjects(), metric.getTotalSubjects()));

		hf.removeAlert(a2);
		health = hf.checkSystemHealth();
		assertEquals(SystemHealthResponseDTO.WARNING, health.getState());
		assertEquals(1, health.getServices().get("T1").get(0).getAlertingSubjects());
	}
}
