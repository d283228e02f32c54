package com.dorrerio.dashMon.core;

import java.util.List;

/**
 * train fits a model to a series; detectAnomalies flags values in a series.
 */
public interface AnomalyDetectionInterface {
    void train(List<Double> data);  // Train the model
    List<Boolean> detectAnomalies(List<Double> data);  // Detect anomalies in the data
}
