/*
 * Mutable request bean whose six fields are set one at a time and all start null. Every field
 * except operation is a String, so values such as trNumber, startTime and percentage arrive as
 * text and are parsed, if at all, wherever they are read.
 */
package com.dorrerio.dashMon.dto;

/**
 * Body of /UI/testRunDetails: opType "0" to "3" picks the lookup, operation 0 or 1 asks for a
 * load increase or decrease.
 */
public class testRunDetailsDTO {

    private String opType;
    private String trNumber;
    private String startTime;
    private String percentage;
    /**
     * As a boxed Integer, operation stays null when the body leaves it out, which keeps that case
     * distinct from an explicit 0.
     */
    private Integer operation;
    private String location;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getTrNumber() {
        return trNumber;
    }

    public void setTrNumber(String trNumber) {
        this.trNumber = trNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public Integer getOperation() {
        return operation;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Unset String fields print as the word null inside the quotes, for example opType='null',
        // while operation prints a bare null.
        return "testRunDetailsDTO{" +
                "opType='" + opType + '\'' +
                ", trNumber='" + trNumber + '\'' +
                ", startTime='" + startTime + '\'' +
                ", percentage='" + percentage + '\'' +
                ", operation=" + operation +
                ", location='" + location + '\'' +
                '}';
    }

}
