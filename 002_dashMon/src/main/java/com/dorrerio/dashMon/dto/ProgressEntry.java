/*
 * Value object with no setters, so every field is fixed by the constructor or, for timestamp, by
 * its initializer. Each change of progress therefore needs a new entry.
 */
package com.dorrerio.dashMon.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a task's progress. It keeps a copy of the tasks completed so far, and its timestamp
 * (epoch milliseconds) is set when it is made.
 */
public class ProgressEntry {

    private String current_task;
    private String current_subtask;
    private List<String> completed_tasks;
    private List<String> errors;
    private String status;
    /**
     * The initializer runs when the object is created, just before the constructor body, so the
     * value is the creation time and not the time of any later call.
     */
    private long timestamp = System.currentTimeMillis();

    public ProgressEntry(String current_task, String current_subtask, List<String> completed_tasks, List<String> errors,
            String status) {
        this.current_task = current_task;
        this.current_subtask = current_subtask;
        // The copy keeps this entry's list fixed when the caller adds tasks later; passing null
        // throws NullPointerException from ArrayList's copy constructor.
        this.completed_tasks = new ArrayList<>(completed_tasks);
        // errors keeps the caller's own list object and may be null.
        this.errors = errors;
        this.status = status;
    }

    public String getCurrent_task() {
        return current_task;
    }

    public String getCurrent_subtask() {
        return current_subtask;
    }

    public List<String> getCompleted_tasks() {
        return completed_tasks;
    }

    public List<String> getErrors() {
        return errors;
    }

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ProgressEntry{" +
                "current_task='" + current_task + '\'' +
                ", current_subtask='" + current_subtask + '\'' +
                ", completed_tasks=" + completed_tasks +
                ", errors=" + errors +
                ", status='" + status + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
