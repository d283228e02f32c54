package com.dorrerio.web.dto.alert;

/**
 * SearchInTable of a rule table; TableRuleData only holds it.
 */
public class SearchInTable {

}
