/*
 * Declares a logger and no other members.
 */
package com.dorrerio.dashMon.outlierDetection.pipeline;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PipelineManager {

	private static final Logger log = LogManager.getLogger(PipelineManager.class);

}
