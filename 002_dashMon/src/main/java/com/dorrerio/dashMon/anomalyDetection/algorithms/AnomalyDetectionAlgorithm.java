/*
 * Implements AnomalyDetectionInterface: train takes a List of Double samples and detectAnomalies
 * answers a List of Boolean for a series. The class holds only a Log4j logger, so train leaves
 * nothing behind for detectAnomalies to read.
 */
package com.dorrerio.dashMon.anomalyDetection.algorithms;

import com.dorrerio.dashMon.core.AnomalyDetectionInterface;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnomalyDetectionAlgorithm implements AnomalyDetectionInterface {

    private static final Logger log = LogManager.getLogger(AnomalyDetectionAlgorithm.class);

    // training model implementation
    @Override
    public void train(List<Double> data) {
    }

    //detect anomaly implementation
    @Override
    public List<Boolean> detectAnomalies(List<Double> data) {
        return null;
    }
}
