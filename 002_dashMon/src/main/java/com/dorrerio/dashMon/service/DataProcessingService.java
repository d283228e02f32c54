/*
 * A service class whose only member is its own logger.
 */
package com.dorrerio.dashMon.service;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataProcessingService 
{
	private static final Logger log = LogManager.getLogger(DataProcessingService.class);
}
