/*
 * Plain mutable holder with a getter and setter for each of its four fields, plus a one-line
 * toString. The measure and subject list are stored and returned by reference.
 */
package com.dorrerio.web.dto.alert.event;

import com.dorrerio.web.dto.alert.Subject;
import com.dorrerio.web.dto.alert.rule.GraphMeasure;

import java.util.List;

/**
 * Metric of an event: what it measures, its subjects, the name conditions refer to and its value.
 */
public class Metric {

    private GraphMeasure measure;
    /**
     * A list despite its singular name, so one metric can carry several subjects, each with its
     * own hierarchy tags and value.
     */
    private List<Subject> subject;
    private String name;
    /**
     * A primitive double, so an unset value reads 0.0 rather than null.
     */
    private double value;

    public GraphMeasure getMeasure() {
        return measure;
    }

    public void setMeasure(GraphMeasure measure) {
        this.measure = measure;
    }

    public List<Subject> getSubject() {
        return subject;
    }

    public void setSubject(List<Subject> subject) {
        this.subject = subject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Nested measure and subjects print through their own toString, and a null one prints as
     * "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Metric [measure=").append(measure).append(", subject=").append(subject)
                .append(", name=").append(name).append(", value=").append(value).append("]");
        return builder.toString();
    }

}
