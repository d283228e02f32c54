/*
 * Carries a headless browser registration: a pk string, an end point, a base URL and an array of
 * op types, all set by the constructor and changeable by setters.
 */
package com.dorrerio.dashMon.dto;

import java.util.Arrays;

public class RegisterHeadlessBrowserRequest {


    private String pk;
    private String endPoint;
    private String baseUrl;
    /**
     * Stored and returned as the same array, so changing the caller's array changes this request.
     */
    private int[] opTypeList;

    public RegisterHeadlessBrowserRequest(String pk, String endPoint, String baseUrl, int[] opTypeList) {
        this.pk = pk;
        this.endPoint = endPoint;
        this.baseUrl = baseUrl;
        this.opTypeList = opTypeList;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int[] getOpTypeList() {
        return opTypeList;
    }

    public void setOpTypeList(int[] opTypeList) {
        this.opTypeList = opTypeList;
    }

    /**
     * Prints without a class name; the op types go through Arrays.toString, e.g. [1, 2], and are
     * wrapped in quotes.
     */
    @Override
    public String toString() {
        return "{" +
                "pk='" + pk + '\'' +
                ", endPoint='" + endPoint + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", opTypeList='" + Arrays.toString(opTypeList) + '\'' +
                '}';
    }
}
