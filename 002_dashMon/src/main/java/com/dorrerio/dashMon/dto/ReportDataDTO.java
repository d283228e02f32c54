package com.dorrerio.dashMon.dto;

import org.json.simple.JSONObject;

/**
 * One metric of the PDF report: its name, the AI text, the screenshot path and its summary details.
 * The template reads these by name; unused parts are null.
 */
public class ReportDataDTO {

    private String name;
    private String aiText;
    private String screenshotPath;
    private JSONObject details;

    public ReportDataDTO(String name, String aiText, String screenshotPath, JSONObject details) {
        this.name = name;
        this.aiText = aiText;
        this.screenshotPath = screenshotPath;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public String getAiText() {
        return aiText;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public JSONObject getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "ReportDataDTO{" +
                "name='" + name + '\'' +
                ", aiText='" + aiText + '\'' +
                ", screenshotPath='" + screenshotPath + '\'' +
                ", details=" + details +
                '}';
    }

}
