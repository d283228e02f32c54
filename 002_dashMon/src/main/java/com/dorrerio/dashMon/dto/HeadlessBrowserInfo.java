/*
 * Bundles a Selenium WebDriver with the context it serves: product key, dashboard name,
 * conversation id, a duration string, a roll-up map keyed by string and an optional time-series
 * comparison id. Both constructors start the roll-up map empty, and the second also sets the
 * comparison id. Every field has a getter and setter.
 */
package com.dorrerio.dashMon.dto;

import java.util.HashMap;
import java.util.List;

import org.openqa.selenium.WebDriver;

public class HeadlessBrowserInfo {


    private WebDriver driver;
    private String productKey;
    private String dashboardName;
    private String conversationId;
    private String duration;
    /**
     * Each key maps to a list of short lists; created empty in both constructors, so it is
     * non-null unless a setter puts null.
     */
    private HashMap<String , List<List<Short>>> rollUpByMap;
    /**
     * Set only by the six-argument constructor or its setter; otherwise null.
     */
    private String  timeSeriesComparissionId;


    /**
     * Leaves timeSeriesComparissionId null.
     */
    public HeadlessBrowserInfo(WebDriver driver, String productKey, String dashboardName, String conversationId, String duration) {
        this.driver = driver;
        this.productKey = productKey;
        this.dashboardName = dashboardName;
        this.conversationId = conversationId;
        this.duration = duration;
        this.rollUpByMap = new HashMap<>();
    }

    /**
     * Same as the five-argument constructor, and also stores the comparison id.
     */
    public HeadlessBrowserInfo(WebDriver driver,
                               String productKey,
                               String dashboardName,
                               String conversationId,
                               String duration,
                               String timeSeriesComparissionId) {
        this.driver = driver;
        this.productKey = productKey;
        this.dashboardName = dashboardName;
        this.conversationId = conversationId;
        this.duration = duration;
        this.rollUpByMap = new HashMap<>();
        this.timeSeriesComparissionId = timeSeriesComparissionId;
    }

    /**
     * Returns the same driver instance, so whatever a caller does with it affects this holder's
     * browser.
     */
    public WebDriver getDriver() {
        return driver;
    }

    public void setDriver(WebDriver driver) {
        this.driver = driver;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDashboardName() {
        return dashboardName;
    }

    public void setDashboardName(String dashboardName) {
        this.dashboardName = dashboardName;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the live map, so entries added by callers are kept in this object.
     */
    public HashMap<String, List<List<Short>>> getRollUpByMap() {
        return rollUpByMap;
    }

    public void setRollUpByMap(HashMap<String, List<List<Short>>> rollUpByMap) {
        this.rollUpByMap = rollUpByMap;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getTimeSeriesComparissionId() {
        return timeSeriesComparissionId;
    }

    public void setTimeSeriesComparissionId(String timeSeriesComparissionId) {
        this.timeSeriesComparissionId = timeSeriesComparissionId;
    }

    /**
     * Includes the driver's own toString and the full roll-up map.
     */
    @Override
    public String toString() {
        return "HeadlessBrowserInfo{" +
                "driver=" + driver +
                ", productKey='" + productKey + '\'' +
                ", dashboardName='" + dashboardName + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", duration='" + duration + '\'' +
                ", rollUpByMap=" + rollUpByMap +
                ", timeSeriesComparissionId='" + timeSeriesComparissionId + '\'' +
                '}';
    }
}
