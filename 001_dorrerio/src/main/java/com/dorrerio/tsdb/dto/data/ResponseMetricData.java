/*
 * Mutable holder for one series in a response. It keeps the series identity (measure, subject,
 * group tags, global id, tr), a summary and six double arrays, each field with a plain getter and
 * setter. The setters do no copying or checking, and toString expands the arrays through
 * Arrays.toString.
 */
package com.dorrerio.tsdb.dto.data;

import com.dorrerio.tsdb.bufferresponse.dto.data.SummaryData;
import com.dorrerio.tsdb.dto.common.GTagsContext;
import com.dorrerio.tsdb.dto.common.MeasureCtx;
import com.dorrerio.tsdb.dto.common.SubjectContext;

import java.util.Arrays;

/**
 * One metric series of a data response: what it measures, for which subject, its summary and one
 * value array per roll-up. gctxIndex is the position of its graph context in the widget.
 */
public class ResponseMetricData {

    private MeasureCtx measure;
    /**
     * A byte, so the stored position can be at most 127.
     */
    private byte gctxIndex;
    /**
     * GTagsContext extends SubjectContext, but SubjectContext.equals checks getClass, so a subject
     * and a gTags holding identical tags are never equal to each other.
     */
    private SubjectContext subject;
    private GTagsContext gTags;
    private SummaryData summary;
    private String glbMetricId;
    private int tr;
    /**
     * Each array is stored and returned by reference: setters keep the caller's array and getters
     * hand back that same array, so edits on either side show through. A null array stays null.
     */
    private double[] avg;
    private double[] count;
    private double[] min;
    private double[] max;
    private double[] sumSquare;
    private double[] sumCount;

    public MeasureCtx getMeasure() {
        return measure;
    }

    public void setMeasure(MeasureCtx measure) {
        this.measure = measure;
    }

    public byte getGctxIndex() {
        return gctxIndex;
    }

    public void setGctxIndex(byte gctxIndex) {
        this.gctxIndex = gctxIndex;
    }

    public SubjectContext getSubject() {
        return subject;
    }

    public void setSubject(SubjectContext subject) {
        this.subject = subject;
    }

    /**
     * The accessors are named getgTags and setgTags so that the bean property reads as gTags;
     * renaming them changes the property name.
     */
    public GTagsContext getgTags() {
        return gTags;
    }

    public void setgTags(GTagsContext gTags) {
        this.gTags = gTags;
    }

    public SummaryData getSummary() {
        return summary;
    }

    public void setSummary(SummaryData summary) {
        this.summary = summary;
    }

    public String getGlbMetricId() {
        return glbMetricId;
    }

    public void setGlbMetricId(String glbMetricId) {
        this.glbMetricId = glbMetricId;
    }

    public int getTr() {
        return tr;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    public double[] getAvg() {
        return avg;
    }

    public void setAvg(double[] avg) {
        this.avg = avg;
    }

    public double[] getCount() {
        return count;
    }

    public void setCount(double[] count) {
        this.count = count;
    }

    public double[] getMin() {
        return min;
    }

    public void setMin(double[] min) {
        this.min = min;
    }

    public double[] getMax() {
        return max;
    }

    public void setMax(double[] max) {
        this.max = max;
    }

    public double[] getSumSquare() {
        return sumSquare;
    }

    public void setSumSquare(double[] sumSquare) {
        this.sumSquare = sumSquare;
    }

    public double[] getSumCount() {
        return sumCount;
    }

    public void setSumCount(double[] sumCount) {
        this.sumCount = sumCount;
    }

    /**
     * Arrays.toString prints array contents, and prints "null" for an unset array. Nested objects
     * print through their own toString, so the output grows with array length.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ResponseMetricData [measure=").append(measure)
                .append(", gctxIndex=").append(gctxIndex).append(", subject=").append(subject)
                .append(", gTags=").append(gTags).append(", summary=").append(summary)
                .append(", glbMetricId=").append(glbMetricId).append(", tr=").append(tr)
                .append(", avg=").append(Arrays.toString(avg)).append(", count=").append(Arrays.toString(count))
                .append(", min=").append(Arrays.toString(min)).append(", max=").append(Arrays.toString(max))
                .append(", sumSquare=").append(Arrays.toString(sumSquare))
                .append(", sumCount=").append(Arrays.toString(sumCount)).append("]");
        return builder.toString();
    }

}
