/*
 * Holds the three numbers of one sampling grid with plain getters and setters and a one-line
 * toString.
 */
package com.dorrerio.tsdb.dto.data;

/**
 * Sampling of a graph: frequency in seconds, start time in epoch milliseconds and sample count.
 */
public class TimeStampDetails {

    /**
     * The two units differ: frequency is in seconds and st in milliseconds. Bringing frequency
     * into st's unit needs ×1000, so 60 s becomes 60,000 ms.
     */
    private int frequency;
    private long st;
    /**
     * An int that reads 0 when unset.
     */
    private int count;

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TimeStampDetails [frequency=").append(frequency).append(", st=").append(st)
                .append(", count=").append(count).append("]");
        return builder.toString();
    }

}
