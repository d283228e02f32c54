/*
 * Plain mutable bean for one condition of an alert rule, filled field by field through setters
 * after the implicit no-argument constructor. Until a setter runs, id, type and grpAffLevel read
 * 0, the two double fields read 0.0, and name, mName and thresholdType read null. No setter checks
 * a value or relates one field to another.
 */
package com.dorrerio.web.dto.alert.rule;

/**
 * One rule condition on the metric named mName, with its threshold.
 */
public class Condition {

    private int id;
    private String name;
    private String mName;
    /**
     * A byte holds -128 to 127, and toString prints it as a decimal number, for example type=3.
     */
    private byte type;
    private byte grpAffLevel;
    /**
     * An unset value and an explicit 0.0 read the same, because no flag records whether the setter
     * ran.
     */
    private double gAffLevfTh;
    private double gAffLevrTh;
    private ThresholdType thresholdType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The lowercase m after get matches the field name mName exactly, and getgAffLevfTh and
     * getgAffLevrTh follow the same pattern.
     */
    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getGrpAffLevel() {
        return grpAffLevel;
    }

    public void setGrpAffLevel(byte grpAffLevel) {
        this.grpAffLevel = grpAffLevel;
    }

    public double getgAffLevfTh() {
        return gAffLevfTh;
    }

    public void setgAffLevfTh(double gAffLevfTh) {
        this.gAffLevfTh = gAffLevfTh;
    }

    public double getgAffLevrTh() {
        return gAffLevrTh;
    }

    public void setgAffLevrTh(double gAffLevrTh) {
        this.gAffLevrTh = gAffLevrTh;
    }

    public ThresholdType getThresholdType() {
        return thresholdType;
    }

    public void setThresholdType(ThresholdType thresholdType) {
        this.thresholdType = thresholdType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Condition [id=").append(id).append(", name=").append(name)
                .append(", mName=").append(mName).append(", type=").append(type)
                .append(", grpAffLevel=").append(grpAffLevel).append(", gAffLevfTh=").append(gAffLevfTh)
                .append(", gAffLevrTh=").append(gAffLevrTh).append(", thresholdType=").append(thresholdType).append("]");
        return builder.toString();
    }

}
