package com.dorrerio.web.dto.alert;

import com.dorrerio.web.dto.alert.rule.HierarchyInfo;

import java.util.List;

/**
 * Subject of an alert: its hierarchy levels (e.g. Tier, then Server) and the value seen there.
 */
public class Subject {

    private List<HierarchyInfo> tags;
    private String value;

    public List<HierarchyInfo> getTags() {
        return tags;
    }

    public void setTags(List<HierarchyInfo> tags) {
        this.tags = tags;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Subject [tags=").append(tags).append(", value=").append(value).append("]");
        return builder.toString();
    }

}
