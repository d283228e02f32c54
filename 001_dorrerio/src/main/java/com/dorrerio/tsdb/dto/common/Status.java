package com.dorrerio.tsdb.dto.common;

/**
 * Status of an operation; RuleResponse only holds it.
 */
public class Status {

}
