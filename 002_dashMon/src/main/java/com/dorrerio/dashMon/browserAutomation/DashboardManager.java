/*
 * Declares a Log4j logger and an empty String-to-String HashMap, productKeyMap, with package
 * access and no methods.
 */
package com.dorrerio.dashMon.browserAutomation;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DashboardManager{

    private static final Logger log = LogManager.getLogger(DashboardManager.class);

    HashMap<String, String> productKeyMap = new HashMap<>();
}
