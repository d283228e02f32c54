/*
 * Write-only holder for eight statistics of one series: each has only a setter, and toString is
 * the one place in this class that reads them back. The two counts are longs and the other six
 * statistics are doubles.
 */
package com.dorrerio.tsdb.bufferresponse.dto.data;

/**
 * Summary of a series, as the single run report legend names its fields.
 */
public class SummaryData {

    private double lastSample;
    private double min;
    private double avg;
    /**
     * Holds whole numbers, unlike the double statistics around it; any count passed in is kept
     * exactly, with no rounding.
     */
    private long timeSeriesCount;
    private double max;
    private long count;
    private double sum;
    private double stdDev;

    public void setLastSample(double lastSample) {
        this.lastSample = lastSample;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public void setTimeSeriesCount(long timeSeriesCount) {
        this.timeSeriesCount = timeSeriesCount;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public void setStdDev(double stdDev) {
        this.stdDev = stdDev;
    }

    /**
     * Prints every field in declaration order on one line; an unset double prints as 0.0 and an
     * unset long as 0, so a default value and a real zero look the same in logs.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SummaryData [lastSample=").append(lastSample).append(", min=").append(min)
                .append(", avg=").append(avg).append(", timeSeriesCount=").append(timeSeriesCount)
                .append(", max=").append(max).append(", count=").append(count).append(", sum=").append(sum)
                .append(", stdDev=").append(stdDev).append("]");
        return builder.toString();
    }

}
