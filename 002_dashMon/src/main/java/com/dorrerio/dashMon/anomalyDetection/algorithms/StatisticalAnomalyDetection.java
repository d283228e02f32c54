/*
 * Statistical flavour of AnomalyDetectionInterface, pairing train over a List of Double samples
 * with detectAnomalies that returns a List of Boolean. Apart from a Log4j logger the class keeps
 * no fields, so no state links the calls.
 */
package com.dorrerio.dashMon.anomalyDetection.algorithms;

import com.dorrerio.dashMon.core.AnomalyDetectionInterface;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatisticalAnomalyDetection implements AnomalyDetectionInterface {

    private static final Logger log = LogManager.getLogger(StatisticalAnomalyDetection.class);

    // training model implementation for statistics algo
    @Override
    public void train(List<Double> data) {

    }

    // detect anomaly implementation for statistics algo
    @Override
    public List<Boolean> detectAnomalies(List<Double> data) {
        return null;
    }
}
