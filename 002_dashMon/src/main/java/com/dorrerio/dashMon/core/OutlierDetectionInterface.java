package com.dorrerio.dashMon.core;

/**
 * Interface for detecting outliers in data.
 * Outliers are data points that differ significantly from other observations.
 */
public interface OutlierDetectionInterface {
}
