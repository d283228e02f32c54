package com.dorrerio.web.dto.alert;

/**
 * Paginator of a rule table; TableRuleData only holds it.
 */
public class Paginator {

}
