/*
 * Drives AnomalyDetector against a fake series whose history and current sample the test sets
 * directly. It checks both the Boolean verdict of checkAnomaly and the raise_alert and end_alert
 * calls the detector makes. Each check first stores the sample and then asks the detector through
 * its own handler.
 */
package com.dorrerio.analysisXpert.anomalyDetection;

import static org.junit.jupiter.api.Assertions.*;

import com.dorrerio.analysisXpert.timeSeriesData.TimeSeriesDataInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AnomalyDetectorTest {

	/** Fixed history (newest first) and a settable current sample; records the alert calls. */
	static class Series implements TimeSeriesDataInterface {
		double[] history;
		double current;
		boolean anomalous;
		List<String> calls = new ArrayList<>();
		Map<String, String> map;

		Series(double... history) {
			this.history = history;
		}

		public double getCurrSample() { return current; }
		public long getCurrTimestamp() { return 1000L; }
		/**
		 * win counts back from 1, so win 1 reads history[0]; beyond the end of the history it
		 * returns -1 instead of throwing.
		 */
		public double getOldSample(int win) { return win <= history.length ? history[win - 1] : -1; }
		public boolean getAnomalityStatus() { return anomalous; }
		/**
		 * Setting anomalous here lets later checks see the raised state through
		 * getAnomalityStatus.
		 */
		public void raise_alert(Map<String, String> m) { anomalous = true; calls.add("raise"); map = m; }
		public void end_alert(Map<String, String> m) { anomalous = false; calls.add("end"); map = m; }
	}

	private static Boolean check(AnomalyDetector detector, Series series, double value) {
		series.current = value;
		return detector.checkAnomaly(detector.getAnomalyDetectionHandler());
	}

	@Test
	void raisesOutsideTheBandAndEndsBackInside() {
		// mean 11, standard deviation 1, k 3: band [8, 14]
		Series series = new Series(10, 12, 10, 12, 10, 12, 10, 12, 10, 12);
		AnomalyDetector detector = new AnomalyDetector();
		detector.createAnomalyDetector(series);

		// 13.5 lies inside the band, so the verdict is false and no alert call is made.
		assertFalse(check(detector, series, 13.5));
		assertTrue(series.calls.isEmpty());

		assertTrue(check(detector, series, 20));
		assertEquals(List.of("raise"), series.calls);
		assertEquals(20, Double.parseDouble(series.map.get("Current_value")));
		// The exact bounds 8 and 14 match the population deviation 1; the sample deviation, about
		// 1.054, would move them to about 7.84 and 14.16.
		assertEquals(8, Double.parseDouble(series.map.get("lower_prediction")), 1e-9);
		assertEquals(14, Double.parseDouble(series.map.get("upper_prediction")), 1e-9);
		assertEquals(1000L, Long.parseLong(series.map.get("Current_timestamp")));

		// 7 is below the lower bound, so the verdict stays true, but the series already reports
		// anomalous and no second raise is recorded.
		assertTrue(check(detector, series, 7));
		assertEquals(1, series.calls.size());

		// 11 is back inside the band, so the verdict is false and the open alert is ended exactly
		// once.
		assertFalse(check(detector, series, 11));
		assertEquals(List.of("raise", "end"), series.calls);
	}

	@Test
	void tooLittleHistoryGivesNoVerdict() {
		Series series = new Series(10, 12, 10);
		AnomalyDetector detector = new AnomalyDetector();
		detector.createAnomalyDetector(series);

		// Three history samples are too few: even a far-off 1000 yields null and no alert call, so
		// null is an outcome distinct from false.
		assertNull(check(detector, series, 1000));
		assertTrue(series.calls.isEmpty());
	}
}
