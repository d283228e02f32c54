/*
 * Stores the settings of one rule threshold: several byte codes, four threshold values, a
 * percentage with its type, and a time window with its unit. It implements Serializable so
 * instances can go through Java serialization, and it has no logic apart from default values and a
 * text form.
 */
package com.dorrerio.web.dto.alert.rule;

import java.io.Serializable;

public class ThresholdType implements Serializable {

	/**
	 * The byte codes are kept as raw numbers and are not range-checked here, so any byte value is
	 * accepted.
	 */
	private byte dataType;
	private byte operator;
	private byte windowType;
	private double fThreshold;
	private double sThreshold;
	private double frThreshold;
	private double srThreshold;
	private byte pctType;
	private double pct;
	private short timeWindow;
	private byte twUnit;

	/**
	 * Numeric settings default to -1 and codes to 0; reading -1 or 0 back from an object means the
	 * setter was not called, unless a caller stored that same value.
	 */
	public ThresholdType() {
		dataType = 0;
		operator = 0;
		windowType = 0;
		fThreshold = -1;
		sThreshold = -1;
		frThreshold = -1;
		srThreshold = -1;
		pctType = 0;
		pct = -1;
		timeWindow = -1;
		twUnit = 0;
	}

	public byte getDataType() {
		return dataType;
	}

	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}

	public byte getOperator() {
		return operator;
	}

	public void setOperator(byte operator) {
		this.operator = operator;
	}

	public byte getWindowType() {
		return windowType;
	}

	public void setWindowType(byte windowType) {
		this.windowType = windowType;
	}

	public double getfThreshold() {
		return fThreshold;
	}

	public void setfThreshold(double fThreshold) {
		this.fThreshold = fThreshold;
	}

	public double getsThreshold() {
		return sThreshold;
	}

	public void setsThreshold(double sThreshold) {
		this.sThreshold = sThreshold;
	}

	public double getFrThreshold() {
		return frThreshold;
	}

	public void setFrThreshold(double frThreshold) {
		this.frThreshold = frThreshold;
	}

	public double getSrThreshold() {
		return srThreshold;
	}

	public void setSrThreshold(double srThreshold) {
		this.srThreshold = srThreshold;
	}

	public byte getPctType() {
		return pctType;
	}

	public void setPctType(byte pctType) {
		this.pctType = pctType;
	}

	public double getPct() {
		return pct;
	}

	public void setPct(double pct) {
		this.pct = pct;
	}

	public short getTimeWindow() {
		return timeWindow;
	}

	/**
	 * Takes a short, so an int such as 300 needs a cast, and values above 32767 do not fit.
	 */
	public void setTimeWindow(short timeWindow) {
		this.timeWindow = timeWindow;
	}

	public byte getTwUnit() {
		return twUnit;
	}

	public void setTwUnit(byte twUnit) {
		this.twUnit = twUnit;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ThresholdType [dataType=");
		builder.append(dataType);
		builder.append(", operator=");
		builder.append(operator);
		builder.append(", windowType=");
		builder.append(windowType);
		builder.append(", fThreshold=");
		builder.append(fThreshold);
		builder.append(", sThreshold=");
		builder.append(sThreshold);
		builder.append(", frThreshold=");
		builder.append(frThreshold);
		builder.append(", srThreshold=");
		builder.append(srThreshold);
		builder.append(", pctType=");
		builder.append(pctType);
		builder.append(", pct=");
		builder.append(pct);
		builder.append(", timeWindow=");
		builder.append(timeWindow);
		builder.append(", twUnit=");
		builder.append(twUnit);
		builder.append("]");
		return builder.toString();
	}

}
