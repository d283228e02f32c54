package com.dorrerio.analysisXpert.anomalyDetection;

import com.dorrerio.analysisXpert.algoManager.AlgoHandler;
import com.dorrerio.analysisXpert.timeSeriesData.TimeSeriesDataInterface;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks a series' current sample against mean ± k · standard deviation of the samples before it,
 * and opens or ends the series' alert when the sample crosses the band.
 */
public class AnomalyDetector {

    private static final Logger log = LogManager.getLogger(AnomalyDetector.class);

    private TimeSeriesDataInterface series;
    private AlgoHandler anomalyDetectionHandler;

    /** Binds the series to check and the algorithm settings. */
    public void createAnomalyDetector(TimeSeriesDataInterface series) {
        this.series = series;
        this.anomalyDetectionHandler = new AlgoHandler();
    }

    public AlgoHandler getAnomalyDetectionHandler() {
        return anomalyDetectionHandler;
    }

    /**
     * Returns whether the current sample is anomalous, or null (no verdict) when the sample is
     * missing or fewer than window earlier samples exist. Missing earlier samples are left out of
     * the band.
     */
    public Boolean checkAnomaly(AlgoHandler handler) {
        double current = series.getCurrSample();
        if (Double.isNaN(current) || series.getOldSample(handler.getWindow()) == -1) return null;

        int n = 0;
        double sum = 0, sumSquare = 0;
        for (int win = 1; win <= handler.getWindow(); win++) {
            double old = series.getOldSample(win);
            if (Double.isNaN(old)) continue;
            n++;
            sum += old;
            sumSquare += old * old;
        }
        if (n == 0) return null;

        double mean = sum / n;
        double deviation = Math.sqrt(Math.max(0, sumSquare / n - mean * mean));
        double lower = mean - handler.getK() * deviation;
        double upper = mean + handler.getK() * deviation;
        boolean anomalous = current < lower || current > upper;
        log.debug("checkAnomaly | value : {} | band : [{}, {}] | anomalous : {}", current, lower, upper, anomalous);

        if (anomalous != series.getAnomalityStatus()) {
            Map<String, String> map = new HashMap<>();
            map.put("Current_value", String.valueOf(current));
            map.put("lower_prediction", String.valueOf(lower));
            map.put("upper_prediction", String.valueOf(upper));
            map.put("Current_timestamp", String.valueOf(series.getCurrTimestamp()));
            if (anomalous) series.raise_alert(map);
            else series.end_alert(map);
        }
        return anomalous;
    }
}
