/*
 * Value object with setters for all five fields but getters only for sName and sMeta. equals and
 * hashCode cover all five fields, so lists of tags compare by content.
 */
package com.dorrerio.tsdb.dto.common;

import java.util.Objects;

/**
 * One subject tag. Requests fill key, value and mode; data responses carry sName and sMeta, whose
 * levels are joined by ">" (sName "T1>S1" with sMeta "Tier>Server"). Equal by value.
 */
public class SubjectTags {

    private String key;
    private String value;
    /**
     * A primitive short, so an unset mode reads 0 and equals compares it with ==.
     */
    private short mode;
    private String sName;
    private String sMeta;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsMeta() {
        return sMeta;
    }

    public void setsMeta(String sMeta) {
        this.sMeta = sMeta;
    }

    /**
     * Uses instanceof rather than a class check, so an instance of a subclass can equal a
     * SubjectTags. Strings are compared with Objects.equals, so two null fields count as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubjectTags)) return false;
        SubjectTags that = (SubjectTags) o;
        return mode == that.mode && Objects.equals(key, that.key) && Objects.equals(value, that.value)
                && Objects.equals(sName, that.sName) && Objects.equals(sMeta, that.sMeta);
    }

    /**
     * Hashes the same five fields that equals compares. SubjectContext hashes its tag list, and a
     * List hash is built from each element's hash, so the two methods must stay in step.
     */
    @Override
    public int hashCode() {
        return Objects.hash(key, value, mode, sName, sMeta);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SubjectTags [key=").append(key).append(", value=").append(value)
                .append(", mode=").append(mode).append(", sName=").append(sName)
                .append(", sMeta=").append(sMeta).append("]");
        return builder.toString();
    }

}
