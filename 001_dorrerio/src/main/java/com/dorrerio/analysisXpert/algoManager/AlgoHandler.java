package com.dorrerio.analysisXpert.algoManager;

/**
 * Settings of the band algorithm: a sample is anomalous outside mean ± k · standard deviation of
 * the window samples before it.
 */
public class AlgoHandler {

    private final int window = 10;
    private final double k = 3;

    public int getWindow() {
        return window;
    }

    public double getK() {
        return k;
    }

    @Override
    public String toString() {
        return "AlgoHandler{" + "window=" + window + ", k=" + k + '}';
    }
}
