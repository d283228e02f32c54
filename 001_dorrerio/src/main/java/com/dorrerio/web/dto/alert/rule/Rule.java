package com.dorrerio.web.dto.alert.rule;

/**
 * An alert rule; RuleResponse and TableRuleData only hold it.
 */
public class Rule {

}
