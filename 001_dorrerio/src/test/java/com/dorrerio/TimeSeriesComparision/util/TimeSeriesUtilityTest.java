package com.dorrerio.TimeSeriesComparision.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TimeSeriesUtilityTest {

	@Test
	void convertsAndMergesSeriesOnElapsedTime() {
		assertEquals(List.of(1.5, 2.5), TimeSeriesUtility.arrayToList(new double[] {1.5, 2.5}));
		List<Long> elapsed = TimeSeriesUtility.getElapsedTimes(TimeSeriesUtility.arrayToLongList(new long[] {1000, 61000, 121000}));
		assertEquals(List.of(0L, 60000L, 120000L), elapsed);
		// pairs up to the shorter list
		assertEquals(List.of(Map.of("timestamp", 0L, "value", 1.5), Map.of("timestamp", 60000L, "value", 2.5)),
				TimeSeriesUtility.mergeSeriesWithTimestamps(List.of(1.5, 2.5), elapsed));
	}
}
