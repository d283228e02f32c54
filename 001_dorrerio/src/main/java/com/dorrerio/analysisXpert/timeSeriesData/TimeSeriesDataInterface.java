package com.dorrerio.analysisXpert.timeSeriesData;

import java.util.Map;

/**
 * What the anomaly detector reads from and reports to a metric's series.
 */
public interface TimeSeriesDataInterface {

    /** The sample under check; NaN when it is missing. */
    double getCurrSample();

    long getCurrTimestamp();

    /** The sample win positions before the current one, or -1 while that much history is not there yet. */
    double getOldSample(int win);

    /** Whether an alert is open on this series. */
    boolean getAnomalityStatus();

    /** Opens an alert; the map holds Current_value, lower_prediction, upper_prediction and Current_timestamp. */
    void raise_alert(Map<String, String> map);

    /** Ends the open alert; same map as raise_alert. */
    void end_alert(Map<String, String> map);
}
