/*
 * Holds one scripted action: a function name, an identifier and its value, a delay in
 * milliseconds, a timeout, a value of any type and an optional dependency name. The two
 * constructors differ only in whether the dependency is given, and every field also has a plain
 * getter and setter.
 */
package com.dorrerio.dashMon.dto;

public class ActionObject {
  private String functionName;
  private String identifier;
  private String identifierValue;
  private int delayMillis;
  private int timeOut;
  /**
   * Typed as Object so any payload fits; callers must cast it back to the type they stored.
   */
  private Object value;
  /**
   * Null when the six-argument constructor is used.
   */
  private String dependency;

  public ActionObject(String functionName, String identifier, String identifierValue, int delayMillis, int timeOut, Object value, String dependency) {
    this.functionName = functionName;
    this.identifier = identifier;
    this.identifierValue = identifierValue;
    this.delayMillis = delayMillis;
    this.timeOut = timeOut;
    this.value = value;
    this.dependency = dependency;
  }

  /**
   * Delegates to the full constructor with a null dependency, so both constructors fill the same
   * fields.
   */
  public ActionObject(String functionName, String identifier, String identifierValue, int delayMillis, int timeOut, Object value) {
    this(functionName, identifier, identifierValue, delayMillis, timeOut, value, null);
  }

  public String getDependency() {
    return dependency;
  }

  public void setDependency(String dependency) {
    this.dependency = dependency;
  }

  public int getTimeOut() {
    return timeOut;
  }

  public void setTimeOut(int timeOut) {
    this.timeOut = timeOut;
  }

  public int getDelayMillis() {
    return delayMillis;
  }

  public void setDelayMillis(int delayMillis) {
    this.delayMillis = delayMillis;
  }

  public String getFunctionName() {
    return functionName;
  }

  public void setFunctionName(String functionName) {
    this.functionName = functionName;
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getIdentifierValue() {
    return identifierValue;
  }

  public void setIdentifierValue(String identifierValue) {
    this.identifierValue = identifierValue;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * Prints value through its own toString, while string fields appear in quotes; null fields print
   * as null.
   */
  @Override
  public String toString() {
    return "ActionObject{" +
            "functionName='" + functionName + '\'' +
            ", identifier='" + identifier + '\'' +
            ", identifierValue='" + identifierValue + '\'' +
            ", delayMillis=" + delayMillis +
            ", timeOut=" + timeOut +
            ", value=" + value +
            ", dependency='" + dependency + '\'' +
            '}';
  }
}
