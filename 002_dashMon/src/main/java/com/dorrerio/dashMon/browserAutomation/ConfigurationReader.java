/*
 * Declares only a Log4j logger for configuration reading; there are no other members.
 */
package com.dorrerio.dashMon.browserAutomation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigurationReader {
    private static final Logger log = LogManager.getLogger(ConfigurationReader.class);
}
