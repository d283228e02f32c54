/*
 * Plain mutable bean with setters and getters only; mode is a byte that starts at 0, and key and
 * value start null.
 */
package com.dorrerio.web.dto.alert.rule;

/**
 * One hierarchy level of a subject: its key (e.g. "Tier"), value and mode.
 */
public class HierarchyInfo {

    private String key;
    private String value;
    private byte mode;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // StringBuilder writes a null key or value as the text null, so an unset entry prints
        // HierarchyInfo [key=null, value=null, mode=0].
        builder.append("HierarchyInfo [key=").append(key).append(", value=").append(value)
                .append(", mode=").append(mode).append("]");
        return builder.toString();
    }

}
