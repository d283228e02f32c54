/*
 * Declares a class that holds only a Log4j logger, with no methods.
 */
package com.dorrerio.dashMon.service;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SeleniumScriptBuilderService
{
	private static final Logger log = LogManager.getLogger(SeleniumScriptBuilderService.class);
}
