package com.dorrerio.web.dto.alert;

/**
 * TableHeaders of a rule table; TableRuleData only holds it.
 */
public class TableHeaders {

}
