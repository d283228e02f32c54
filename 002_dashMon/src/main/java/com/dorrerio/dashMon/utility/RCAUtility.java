/*
 * Builds RCA alert text from a list of causers, each shown as its graph "of" its group after a
 * shared header. On any exception the error is logged and the text built so far is returned.
 */
package com.dorrerio.dashMon.utility;

import com.dorrerio.web.dto.aiops.CauserDTO;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RCAUtility {

	private static final Logger log = LogManager.getLogger(RCAUtility.class);
	
	public static String generateSecondLevelRcaText(ArrayList<CauserDTO> causerList) {
		StringBuilder causesStringBuilder = new StringBuilder();
		try {
			
			causesStringBuilder.append("RCA status:\nThis alert is : ");
			// Adds one "Caused By" line per causer in list order, so an empty list yields only the
			// header.
			for (CauserDTO causer : causerList) {
				causesStringBuilder.append("Caused By ");
				causesStringBuilder.append(causer.getGraph())
						.append(" of ").append(causer.getGroup());
				causesStringBuilder.append("\n");
			}
		} catch (Exception e) {
			log.error("generateSecondLevelRcaText | " + "Exception occur while Generating Second Level RCA : {}", e);
		}
		return causesStringBuilder.toString();
	}
	
	public static String generateFirstLevelRcaText(ArrayList<CauserDTO> causerList) {
		StringBuilder causesStringBuilder = new StringBuilder();
		try {
			causesStringBuilder.append("RCA status:\nThis alert is : ");
			if (!causerList.isEmpty()) {
				// Only the last causer is reported; for a list of three, only the third appears.
				CauserDTO lastCauser = causerList.get(causerList.size() - 1);
				causesStringBuilder.append(" Caused By ").append(lastCauser.getGraph())
						.append(" of ").append(lastCauser.getGroup());
			} else {
				// An empty list gives the header and a fixed message instead.
				causesStringBuilder.append("No causative information available.");
			}
		} catch (Exception e) {
			log.error("generateFirstLevelRcaText | " + "Exception occur while Generating First Level RCA : {}", e);
		}
		return causesStringBuilder.toString();
	}
}
