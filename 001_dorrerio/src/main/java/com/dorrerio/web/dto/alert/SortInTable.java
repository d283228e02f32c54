package com.dorrerio.web.dto.alert;

/**
 * SortInTable of a rule table; TableRuleData only holds it.
 */
public class SortInTable {

}
