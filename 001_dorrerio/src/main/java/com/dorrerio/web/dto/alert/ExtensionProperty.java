package com.dorrerio.web.dto.alert;

/**
 * ExtensionProperty of a rule operation; RuleResponse only holds it.
 */
public class ExtensionProperty {

}
