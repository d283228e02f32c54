package com.dorrerio.tsdb.dto.common;

import java.util.List;
import java.util.Objects;

/**
 * Subject of a series: its tags. Equal by value and printed with its tags, because
 * MetricInformation keys the series cache on both.
 */
public class SubjectContext {

    private List<SubjectTags> tags;

    public List<SubjectTags> getTags() {
        return tags;
    }

    public void setTags(List<SubjectTags> tags) {
        this.tags = tags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubjectContext that = (SubjectContext) o;
        return Objects.equals(tags, that.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tags);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append(" [tags=").append(tags).append("]");
        return builder.toString();
    }

}
