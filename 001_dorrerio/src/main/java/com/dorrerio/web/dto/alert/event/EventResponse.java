package com.dorrerio.web.dto.alert.event;

import java.util.List;

/**
 * Answer of the alert service: the events with the ids it gave them.
 */
public class EventResponse {

    private List<ActiveEvent> events;

    public List<ActiveEvent> getEvents() {
        return events;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EventResponse [events=").append(events).append("]");
        return builder.toString();
    }

}
