/*
 * Keeps one metric's recent samples in parallel arrays of timestamps and values, used as a ring.
 * currSamplePointer marks the current slot and wraps modulo maxSamples. Readers fetch the current
 * sample, or one a given number of slots back, and the stored value -123456789 is turned into NaN
 * so missing data reaches callers as NaN. raise_alert and end_alert set or clear anomalityStatus
 * and pass this object to AlertManagerService.raiseCustomAlert. When that returns an
 * AlertInformation, it goes to the health monitor and a chat notification is added on raise or
 * deleted on end.
 */
package com.dorrerio.dashMon.dto;

import com.dorrerio.analysisXpert.algoManager.AlgoHandler;
import com.dorrerio.analysisXpert.anomalyDetection.AnomalyDetector;
import com.dorrerio.analysisXpert.timeSeriesData.TimeSeriesDataInterface;
import com.dorrerio.dashMon.service.AlertManagerService;
import com.dorrerio.dashMon.service.ChatNotificationService;
import com.dorrerio.dashMon.service.DetectAnomalyService;

import java.util.Arrays;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * @Desc Circular buffer of metric samples with the alert state used by anomaly detection
 * */
public class TimeSeriesData implements TimeSeriesDataInterface {
    private static final Logger log = LogManager.getLogger(TimeSeriesData.class);
    /**
     * Parallel to series: slot i here is the time of slot i there. Both arrays are indexed modulo
     * maxSamples, so each needs at least that many slots.
     */
    private long[] timestamps;
    private double[] series;
    private int maxSamples;
    /**
     * Elapsed time is divided by this in getOldSample to count samples, so a zero value makes that
     * long division throw ArithmeticException.
     */
    private long interval;
    private long startSampleTime;
    private long endSampleTime;
    private int currSamplePointer;
    private int head;
    private int tail;
    /**
     * -1 means no id has been assigned yet; this class only stores and returns these two ids.
     */
    private long alertId = -1;
    private long activeId = -1;
    private boolean anomalityStatus = false;
    private double lastValidSample = 0.0;
    private MetricInformation metricInformation;
    private DashboardAndWidgetInformation dashboardAndWidgetInformation;
    private AnomalyDetector anomalyDetector;
    private DetectAnomalyService detectAnomalyService;

    public TimeSeriesData(long[] timestamps, double[] series, int maxSamples, long interval, long startSampleTime,
                          long endSampleTime, int currSamplePointer, int head, int tail, MetricInformation metricInformation,
                          DashboardAndWidgetInformation dashboardAndWidgetInformation, AnomalyDetector anomalyDetector,
                          DetectAnomalyService detectAnomalyService) {
        this.timestamps = timestamps;
        this.series = series;
        this.maxSamples = maxSamples;
        this.interval = interval;
        this.startSampleTime = startSampleTime;
        this.endSampleTime = endSampleTime;
        this.currSamplePointer = currSamplePointer;
        this.head = head;
        this.tail = tail;
        this.metricInformation = metricInformation;
        this.dashboardAndWidgetInformation = dashboardAndWidgetInformation;
        this.anomalyDetector = anomalyDetector;
        this.detectAnomalyService = detectAnomalyService;
    }

    /**
     * Reads under this object's monitor. getCurrTimestamp takes the lock separately, so a caller
     * who needs a matching value and timestamp must hold the lock across both calls.
     */
    public double getCurrSample() {
        synchronized (this) {
            double point = series[currSamplePointer];
            log.debug("getCurrSample | SYNCHRONIZED | currSamplePointer : {}", point);

            // -123456789 marks a missing sample
            if (point == -123456789) {
                point = Double.NaN;
            }
            return point;
        }
    }

    public long getCurrTimestamp() {
        synchronized (this) {
            return timestamps[currSamplePointer];
        }
    }

    /*
     * @Desc Returns the sample win positions before the current one, or -1 if that many samples are not yet available
     * */
    public double getOldSample(int win) {
        // The count of accumulated samples comes from the current slot's timestamp, not the wall
        // clock.
        long currSampleTimeStamp = getTimestamps()[currSamplePointer];

        //lets find the diff of time
        long noOfPointers = (currSampleTimeStamp - startSampleTime) / interval;

        double point = -1;

        if (noOfPointers >= win) {
            int pointer = currSamplePointer - win;

            // Wraps a negative index back into the ring. With maxSamples 10, pointer 2 and win 5,
            // -3 becomes 7; the loop also covers win larger than maxSamples.
            while (pointer < 0)
                pointer = maxSamples + pointer;
            point = series[pointer];
        }
        // Checked after the branch, so the -1 not-enough-data result passes through unchanged and
        // only a stored sentinel becomes NaN.
        if (point == -123456789) {
            point = Double.NaN;
        }
        return point;
    }

    public void updateTimestamp() {
        // Moves to the next slot and wraps to 0 after maxSamples - 1. It writes neither a sample
        // nor a timestamp, so the caller must fill the new slot.
        currSamplePointer = (currSamplePointer + 1) % maxSamples;
    }

    /*
     * @Desc is a method which is used to fetch Name of the Metric
     * */
    public String getMetricName() {
        return metricInformation.getMetricName();
    }

    /*
     * @Desc Returns the subject of the metric as a string
     * */
    public String getSubject() {
        // toString is applied to whatever getSubject returns, so subjects of any type come back as
        // their string form.
        return metricInformation.getSubject().toString();
    }

    public AlgoHandler getAnomalyHandler() {
        // Returns null; this object holds no AlgoHandler.
        return null;
    }

    public boolean getAnomalityStatus() {
        return anomalityStatus;
    }

    /*
     * @Desc Sets anomality status to true and raises the alert along with its notification
     * */
    public void raise_alert(Map<String, String> map) {
        log.info("raise_alert");
        log.debug("raise_alert | RAISE ALERT MAP : {}", map);

        // Set before the alert call, so the status is true even when raiseCustomAlert returns
        // null.
        anomalityStatus = true;

        // end_alert makes the same call with true, so this last flag is the only thing that tells
        // a raise apart from an end.
        AlertInformation alertInformation = AlertManagerService.raiseCustomAlert(this, map, false);

        // A null result skips both the health monitor step and the chat step.
        if (alertInformation != null) {
            AlertManagerService.populateAlertIntoHealthMonitor(alertInformation);

            ChatNotificationService.addNotification(alertInformation);
        }
    }

    public void end_alert(Map<String, String> map) {
        log.info("end_alert");
        log.debug("end_alert | END ALERT MAP : {}", map);

        // Cleared before the alert call, mirroring raise_alert, so the status is false even when
        // no AlertInformation comes back.
        anomalityStatus = false;

        AlertInformation alertInformation = AlertManagerService.raiseCustomAlert(this, map, true);

        if (alertInformation != null) {

            // The ended alert goes to the health monitor through the same method used on raise.
            AlertManagerService.populateAlertIntoHealthMonitor(alertInformation);

            // remove the chat notification for the ended alert
            ChatNotificationService.deleteNotification(alertInformation);
        }
    }

    /* ******************************************* ** HELPER METHODS ** ****************************************** */

    public long[] getTimestamps() {
        // Returns the live array, so a caller writing into it changes this buffer directly.
        return timestamps;
    }

    public void setTimestamps(long[] timestamps) {
        this.timestamps = timestamps;
    }

    public double[] getSeries() {
        return series;
    }

    public void setSeries(double[] series) {
        this.series = series;
    }

    public int getMaxSamples() {
        return maxSamples;
    }

    public void setMaxSamples(int maxSamples) {
        // Does not resize the arrays: later wrapping uses the new value against the existing
        // arrays.
        this.maxSamples = maxSamples;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getStartSampleTime() {
        return startSampleTime;
    }

    public void setStartSampleTime(long startSampleTime) {
        this.startSampleTime = startSampleTime;
    }

    public long getEndSampleTime() {
        return endSampleTime;
    }

    public void setEndSampleTime(long endSampleTime) {
        this.endSampleTime = endSampleTime;
    }

    public int getCurrSamplePointer() {
        return currSamplePointer;
    }

    public void setCurrSamplePointer(int currSamplePointer) {
        this.currSamplePointer = currSamplePointer;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public int getTail() {
        return tail;
    }

    public void setTail(int tail) {
        this.tail = tail;
    }

    public long getAlertId() {
        return alertId;
    }

    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    public long getActiveId() {
        return activeId;
    }

    public void setActiveId(long activeId) {
        this.activeId = activeId;
    }

    public double getLastValidSample() {
        return lastValidSample;
    }

    public void setLastValidSample(double lastValidSample) {
        this.lastValidSample = lastValidSample;
    }

    public MetricInformation getMetricInformation() {
        return metricInformation;
    }

    public void setMetricInformation(MetricInformation metricInformation) {
        this.metricInformation = metricInformation;
    }

    public DashboardAndWidgetInformation getDashboardAndWidgetInformation() {
        return dashboardAndWidgetInformation;
    }

    public void setDashboardAndWidgetInformation(DashboardAndWidgetInformation dashboardAndWidgetInformation) {
        this.dashboardAndWidgetInformation = dashboardAndWidgetInformation;
    }

    public AnomalyDetector getAnomalyDetector() {
        return anomalyDetector;
    }

    public void setAnomalyDetector(AnomalyDetector anomalyDetector) {
        this.anomalyDetector = anomalyDetector;
    }

    public DetectAnomalyService getDetectAnomalyService() {
        return detectAnomalyService;
    }

    public void setDetectAnomalyService(DetectAnomalyService detectAnomalyService) {
        this.detectAnomalyService = detectAnomalyService;
    }

    @Override
    public String toString() {
        // Prints both full arrays, so the output grows with maxSamples.
        return "TimeSeriesData{" +
                "timestamps=" + Arrays.toString(timestamps) +
                ", series=" + Arrays.toString(series) +
                ", maxSamples=" + maxSamples +
                ", interval=" + interval +
                ", startSampleTime=" + startSampleTime +
                ", endSampleTime=" + endSampleTime +
                ", currSamplePointer=" + currSamplePointer +
                ", head=" + head +
                ", tail=" + tail +
                ", alertId=" + alertId +
                ", activeId=" + activeId +
                ", anomalityStatus=" + anomalityStatus +
                ", lastValidSample=" + lastValidSample +
                ", metricInformation=" + metricInformation +
                ", dashboardAndWidgetInformation=" + dashboardAndWidgetInformation +
                ", anomalyDetector=" + anomalyDetector +
                ", detectAnomalyService=" + detectAnomalyService +
                '}';
    }
}
