/*
 * Serves system health endpoints through the facade returned by HealthFacade.getHealthFacade(),
 * which each handler fetches on every call. The root cause route turns the RCA path for an alert
 * into first- and second-level text via RCAUtility. It returns that text as JSON built with Gson,
 * together with a one-button descriptor.
 */
package com.dorrerio.dashMon.controller;

import com.dorrerio.analysisXpert.healthMonitor.HealthFacade;
import com.dorrerio.analysisXpert.healthMonitor.MetricDetails;
import com.dorrerio.analysisXpert.healthMonitor.dto.SystemHealthResponseDTO;
import com.dorrerio.dashMon.dto.MetricDetailsRequest;
import com.dorrerio.dashMon.service.RCAService;
import com.dorrerio.dashMon.utility.RCAUtility;
import com.dorrerio.web.dto.aiops.CauserDTO;
import com.dorrerio.web.dto.aiops.RcaNodeDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.ws.rs.QueryParam;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/DashboardServer/v2/dashMon/SystemHealth")
public class SystemHealthController {

	private static final Logger log = LogManager.getLogger(SystemHealthController.class);

	@GetMapping("/checkSystemHealth")
	public  SystemHealthResponseDTO getSystemHealth() { //automatic conversion of java object to json
		log.trace("getSystemHealth");
		HealthFacade hf = HealthFacade.getHealthFacade();
		SystemHealthResponseDTO systemHealthResponseDTO= hf.checkSystemHealth();
		log.debug("getSystemHealth | Health Response DTO : {}", systemHealthResponseDTO.toString());
		return systemHealthResponseDTO; 
	}

	/**
	 * The reply is {"rootCause": text} alone when no path exists. Otherwise it also has "button":
	 * a one-element list holding label, type 1, a fresh id, the relabelled message and disable set
	 * to true.
	 */
	@GetMapping("/getRootCauseAnalysis")
	public String getRootCauseAnalysis(@QueryParam("alertId") String alertId) {
		log.trace("getRootCauseAnalysis");

		// Map to store arrays and strings
		Map<String, Object> map = new HashMap<>();

		// Generate a random UUID
		UUID uniqueId = UUID.randomUUID();
		// A new random id is made on every request, so the button id is not tied to the alertId
		// and differs between calls.
		String uniqueIdString = uniqueId.toString();

		// Create a JSONArray to hold the button properties
		JSONArray jsonArray = new JSONArray();
		// This uses org.json's JSONObject, not the json-simple class the headless controller
		// parses with.
		JSONObject buttonObj = new JSONObject();
		buttonObj.put("label", "Full RCA Path");
		buttonObj.put("type", 1);
		buttonObj.put("id", uniqueIdString);

		List<RcaNodeDTO> rcaNodeDTO =RCAService.getRCAPath(alertId); 
		// Only a null result takes this branch, which returns before any button is added.
		if(rcaNodeDTO == null)
		{
			map.put("rootCause", "No RCA found");
			Gson gson = new Gson();
			return gson.toJson(map);

		}
		// Only the first node's causer list feeds both the first- and second-level texts.
		ArrayList<CauserDTO> causerList=rcaNodeDTO.get(0).getCauserList();
		String firstLevelRCA = RCAUtility.generateFirstLevelRcaText(causerList);
		String SecondLevelRCA = RCAUtility.generateSecondLevelRcaText(causerList);
		map.put("rootCause", firstLevelRCA);
		// Every occurrence of "RCA status:" is relabelled. If the text lacks it, the message
		// passes through unchanged.
		SecondLevelRCA = SecondLevelRCA.replace("RCA status:", "Full RCA Path:");
		buttonObj.put("message", SecondLevelRCA);
		buttonObj.put("disable", true);

		// Add the button object to the array and convert to a list
		jsonArray.put(buttonObj);
		// toList turns the array into plain Lists and Maps, so Gson writes ordinary JSON instead
		// of reflecting over org.json's internal fields.
		map.put("button", jsonArray.toList());

		// Convert the map to JSON string
		Gson gson = new Gson();
		return gson.toJson(map);
	}
	
	@PostMapping("/getMetricDetails")
	@ResponseBody
	public MetricDetails getMetricDetails(@RequestBody MetricDetailsRequest metricDetailsRequest ) {
		log.trace("getMetricDetails");
	
		HealthFacade hf = HealthFacade.getHealthFacade();
		// Only the metric name from the request body is used for the lookup.
		return hf.getMetricDetails(metricDetailsRequest.getMetricName());
	}
	
	@GetMapping("/clearSystemHealthMonitor")
	public Boolean clearSystemHealthMonitor() {
		HealthFacade hf = HealthFacade.getHealthFacade();
		// This GET route clears monitor state through the facade and returns its Boolean,
		// serialized as true or false.
		return hf.clearSystemHealth();
	}
}
