/*
 * Wraps a list of events together with the tr they apply to. Both are plain fields with getters
 * and setters.
 */
package com.dorrerio.web.dto.alert.event;

import java.util.List;

/**
 * Events posted to the alert service for one test run.
 */
public class EventRequest {

    private List<ActiveEvent> events;
    /**
     * Kept separately from each ActiveEvent's own tr, and nothing here checks that the two agree.
     */
    private int tr;

    public List<ActiveEvent> getEvents() {
        return events;
    }

    /**
     * The list is stored by reference, so the caller's later edits show through.
     */
    public void setEvents(List<ActiveEvent> events) {
        this.events = events;
    }

    public int getTr() {
        return tr;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EventRequest [events=").append(events).append(", tr=").append(tr).append("]");
        return builder.toString();
    }

}
