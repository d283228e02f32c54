package com.dorrerio.web.dto.alert;

/**
 * TableFilters of a rule table; TableRuleData only holds it.
 */
public class TableFilters {

}
