package com.dorrerio.tsdb.dto.common;

import com.dorrerio.tsdb.dto.common.Duration;
import com.dorrerio.tsdb.dto.data.Cctx;

/**
 * Per-widget request settings: duration, client context, op type and tr. opType and tr default to
 * 0, and the object fields default to null until set.
 * widgetName and favNamePath name the widget and the favourite (dashboard) path it belongs to.
 */
public class RequestAttribute {
    private String widgetName;
    private String widgetId;
    private String favNamePath;
    private Duration duration;
    private Cctx cctx;
    private int opType;
    private int tr;

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    /**
     * @return the widget id
     */
    public String getWidgetId() {
        return widgetId;
    }

    /**
     * @param widgetId set the widget id
     */
    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getFavNamePath() {
        return favNamePath;
    }

    public void setFavNamePath(String favNamePath) {
        this.favNamePath = favNamePath;
    }

    /**
     * @return the duration
     */
    public Duration getDuration() {
        return duration;
    }

    /**
     * @param duration set the duration
     */
    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    /**
     * @return the Client context
     */
    public Cctx getCctx() {
        return cctx;
    }

    /**
     * @param cctx set the client context
     */
    public void setCctx(Cctx cctx) {
        this.cctx = cctx;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getTr() {
        return tr;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    @Override
    public String toString() {
        return "RequestAttribute{" +
                "widgetName='" + widgetName + '\'' +
                ", widgetId='" + widgetId + '\'' +
                ", favNamePath='" + favNamePath + '\'' +
                ", duration=" + duration +
                ", cctx=" + cctx +
                ", opType=" + opType +
                ", tr=" + tr +
                '}';
    }
}
