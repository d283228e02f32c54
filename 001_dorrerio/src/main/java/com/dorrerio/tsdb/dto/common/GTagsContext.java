package com.dorrerio.tsdb.dto.common;

/**
 * Group tags of a series: tags like a subject's, equal by value and printed with its tags, because
 * MetricInformation keys the series cache on both.
 */
public class GTagsContext extends SubjectContext {
}
