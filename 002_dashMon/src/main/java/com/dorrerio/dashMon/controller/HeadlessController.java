/*
 * Serves the headless dashboard endpoints, and every handler delegates to static service methods,
 * so the controller holds no state of its own. The callback routes hand the posted body to
 * WatchDashboardService and echo it back through toString. The open, compare and capture routes
 * parse a raw JSON body with json-simple, pass it on with all request headers, and wrap the
 * returned id in a one-field Gson object. Report and comparison routes share
 * CompareDashboardService.timeSeriesCache, and progress is polled by UUID through ProgressTracker.
 */
package com.dorrerio.dashMon.controller;

import com.dorrerio.dashMon.common.ProgressTracker;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.WatchDashboardDTO;
import com.dorrerio.dashMon.service.CompareDashboardService;
import com.dorrerio.dashMon.service.ScrollingScreenshotService;
import com.dorrerio.dashMon.service.SingleTrReportServices;
import com.dorrerio.dashMon.service.WatchDashboardService;
import com.dorrerio.tsdb.dto.data.DataResponseDTO;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import javax.ws.rs.QueryParam;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/DashboardServer/v2/dashMon/headless")
public class HeadlessController {

	private static final Logger log = LogManager.getLogger(HeadlessController.class);

	/**
	 * The body is bound as a plain Object, so Jackson delivers maps, lists or scalars. The reply
	 * is that object's toString, not re-serialized JSON.
	 */
	@PostMapping("/receiveData")
	public String receiveData(@RequestBody Object data) {
		log.trace("receiveData");
		WatchDashboardService.manageData(data);

		return data.toString();
	}

	@PostMapping("/dashboardLoadCall")
	public String dashboardLoadCall(@RequestBody Object data) {
		log.trace("dashboardLoadCall");
		WatchDashboardService.manageDashboardLoadCallData(data);

		return data.toString();
	}

	/**
	 * Unlike the two callbacks above, this body is bound to the typed DataResponseDTO before
	 * reaching the service.
	 */
	@PostMapping("/widgetLoadCall")
	public String widgetLoadCall(@RequestBody DataResponseDTO data) {
		log.trace("widgetLoadCall");
		WatchDashboardService.manageWidgetLoadCallData(data);

		return data.toString();
	}

	@PostMapping("/getAnomaly")
	public void getAnomaly(@QueryParam("id")Integer id) {
		log.trace("getAnomaly");

	}

	@PostMapping("/getOutliers") 
	public void getOutliers(@QueryParam("id")Integer id) { 
		log.trace("getOutliers");
	}

	@PostMapping("/watchDashboard")
	public String watchDashboard(@RequestBody WatchDashboardDTO watchDashboardDTO) {
		log.trace("watchDashboard");
		log.debug("watchDashboard | Dashboard DTO : {}", watchDashboardDTO.toString());
		
		// Any driver path sent by the client is overwritten before the service runs, so the echoed
		// DTO shows the server's path.
		watchDashboardDTO.setDriverPath(Constants.DRIVER_PATH);
		WatchDashboardService.watchDashboard(watchDashboardDTO);

		return watchDashboardDTO.toString();
	}

	@GetMapping("/chekTimeSeriesDifference")
	public String checkTimeDifference(
	    @QueryParam("timeSeriesComparisionId") String timeSeriesComparisionId,
	    @RequestHeader Map<String, String> headers) {

	    // Passes the shared static cache, the comparison id and every request header as a
	    // name-to-value map.
	    return CompareDashboardService.checkTimeDifference(CompareDashboardService.timeSeriesCache, timeSeriesComparisionId,headers);
	}

	
	/**
	 * Replies with {"reportId": id}. A body that is not valid JSON throws ParseException out of
	 * the handler. A top-level JSON array fails the cast to JSONObject.
	 */
	@PostMapping("/openCompareDashboard")
	public String openCompareDashboard(@RequestBody String compareTR , @RequestHeader Map<String, String> header) throws ParseException 
	{
		
		JSONParser jsonParserdata = new JSONParser();
		JSONObject jsonObject = (JSONObject) jsonParserdata.parse(compareTR);
		
		String reportId=WatchDashboardService.openCompareDashboard(jsonObject,header);

		//generate json
		JsonObject reportJson =  new JsonObject();
		reportJson.addProperty("reportId", reportId);
		       
		return reportJson.toString();
	}
	
	
	/**
	 * Follows the same parse, delegate and wrap steps as openCompareDashboard, but opens a single
	 * dashboard through WatchDashboardService.openDashboard.
	 */
	@PostMapping("/openDashboard")
	public String openDashboard(@RequestBody String LoadTR , @RequestHeader Map<String, String> headers) throws ParseException 
	{
		
		JSONParser jsonParserdata = new JSONParser();
		JSONObject jsonObject = (JSONObject) jsonParserdata.parse(LoadTR);
		
		String reportId=WatchDashboardService.openDashboard(jsonObject,headers);

		//generate json
		JsonObject reportJson =  new JsonObject();
		reportJson.addProperty("reportId", reportId);
	
		return reportJson.toString();
	}
	
	@GetMapping("/generateSingleTrReport")
	public String generateSingleTrReport(@QueryParam("timeSeriesId") String timeSeriesId,@RequestHeader Map<String, String> headers) {

		// Reads the same timeSeriesCache that the time-difference check uses, so both routes see
		// entries stored by CompareDashboardService.
		return SingleTrReportServices.generateSingleTrReport(CompareDashboardService.timeSeriesCache, timeSeriesId,headers);
	}

	/**
	 * Takes the same raw JSON input as openDashboard, but the screenshot service handles it and
	 * the id comes back under the key "screenshotID".
	 */
	@PostMapping("/captureDashboard")
	public String captureScreenshot(@RequestBody String Payload , @RequestHeader Map<String, String> headers) throws ParseException 
	{
		
		JSONParser jsonParserdata = new JSONParser();
		JSONObject jsonObject = (JSONObject) jsonParserdata.parse(Payload);

		String screenshotID=ScrollingScreenshotService.openDashboard(jsonObject,headers);

		//generate json
		JsonObject reportJson =  new JsonObject();
		reportJson.addProperty("screenshotID", screenshotID);
	
		return reportJson.toString();
	}
	
	/**
	 * Spring converts the path segment to a UUID before the handler runs, so a malformed id is
	 * rejected without reaching ProgressTracker. A valid one always gets status 200 with the
	 * tracker's map.
	 */
	@GetMapping("/headlessStatus/{uuid}")
	public ResponseEntity<Map<String, Object>> getStatus(@PathVariable UUID uuid) {
	    return ResponseEntity.ok(ProgressTracker.getStatus(uuid));
	}
}
