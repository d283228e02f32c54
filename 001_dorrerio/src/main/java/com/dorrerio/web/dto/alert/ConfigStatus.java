package com.dorrerio.web.dto.alert;

/**
 * ConfigStatus of a rule operation; RuleResponse only holds it.
 */
public class ConfigStatus {

}
