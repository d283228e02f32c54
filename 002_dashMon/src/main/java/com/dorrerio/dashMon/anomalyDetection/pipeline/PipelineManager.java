/*
 * Declares only a Log4j logger for the pipeline class, with no other members.
 */
package com.dorrerio.dashMon.anomalyDetection.pipeline;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PipelineManager {

    private static final Logger log = LogManager.getLogger(PipelineManager.class);

}
