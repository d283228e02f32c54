package com.dorrerio.tsdb.dto.common;

/**
 * Time window of a request: start and end in epoch milliseconds, a preset name and a view-by
 * code. An end of 0 marks an incremental data call.
 */
public class Duration {

    private long st;
    private long et;
    private String preset;
    private int viewBy;

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public void setViewBy(int viewBy) {
        this.viewBy = viewBy;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Duration [st=").append(st).append(", et=").append(et)
                .append(", preset=").append(preset).append(", viewBy=").append(viewBy).append("]");
        return builder.toString();
    }

}
