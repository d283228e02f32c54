/*
 * Builds a single-test-run report for one time-series comparison id. getSingleTrObject reads KPI
 * metric names from a JSON file and walks the cached widget → metric → test run data, sorting each
 * metric into KPI, anomalous (has alerts) or non-anomalous lists and collecting per-widget
 * screenshot names and a text summary. generateSingleTrReport turns that result into a json-simple
 * tree and adds buttons, actions, test run details and the scenario schedule, which it fetches
 * with two POST requests. It then passes the screenshot map to the screenshot service and, only if
 * that call returns true, to the PDF report generator. Progress is logged under the id parsed with
 * UUID.fromString, so timeSeriesId must be UUID text.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.TimeSeriesComparision.dto.CompareTestRunDetails;
import com.dorrerio.TimeSeriesComparision.dto.TimeseriesComparisionDataCache;
import com.dorrerio.TimeSeriesComparision.util.TimeSeriesUtility;
import com.dorrerio.analysisXpert.healthMonitor.AlertInfo;
import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.common.ProgressTracker;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ActionObject;
import com.dorrerio.dashMon.dto.AnomalyalertObject;
import com.dorrerio.dashMon.dto.ButtonDTO;
import com.dorrerio.dashMon.dto.DataSeries;
import com.dorrerio.dashMon.dto.Request;
import com.dorrerio.dashMon.dto.SingleTrMap;
import com.dorrerio.dashMon.dto.SingleTrOverAll;
import com.dorrerio.dashMon.dto.SingleTrOverallSummary;
import com.dorrerio.dashMon.dto.SingleTrResult;
import com.dorrerio.dashMon.dto.SingleTrUISummary;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Stateless apart from the shared logger and formatter; every call builds its own parser, maps and
 * lists.
 */
public class SingleTrReportServices {
	   private static final Logger log = LogManager.getLogger(SingleTrReportServices.class);
	   /**
	    * Used only to timestamp the debug log lines, e.g. "14:05:09.123".
	    */
	   private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

	/**
	 * Returns the Gson JSON of the whole singleTrMap tree when screenshots succeeded, otherwise
	 * the string {"status":"In Progress"}; an exception anywhere in the try block also ends in the
	 * second form, because result is then still false.
	 */
	public static String generateSingleTrReport(Map<String, TimeseriesComparisionDataCache> timeSeriesCache,
			String timeSeriesId, Map<String, String> headers) {

		SingleTrReportServices singleTrReportServices = new SingleTrReportServices();
		JSONObject functionObject = new JSONObject();
		List<ActionObject> actionObjectList = new ArrayList<ActionObject>();
		List<ButtonDTO> buttonDTOSList = new ArrayList<ButtonDTO>();
		// The caller's lowercase "cctx" header is forwarded as "Cctx" on both outgoing requests
		// built below.
		String cctx = headers.get("cctx");

		Map<String, String> header = new HashMap<String, String>();
		header.put("Cctx", cctx);

		JSONObject obj = null;
		JSONObject singleTrMapObject = null;
		JSONParser jsonParser = new JSONParser();
		HashMap<String, String> screenShotMap = new HashMap<>();
		HashMap<String, HashMap<String, String>> screenShotMapWithComparisionId = new HashMap<>();
		// Stays false unless the screenshot service returns true; it alone picks which response is
		// returned at the end.
		Boolean result = false;
		String pdfFilePath = null;
		Gson gson = new GsonBuilder().create();

		try {
				// An instance is needed because getSingleTrObject is not static; it does the cache
				// walk and classification.
				SingleTrOverAll singleTrOverAll = singleTrReportServices.getSingleTrObject(timeSeriesCache,
						timeSeriesId);

				// Create Response
				log.debug("Report Generation Started at: "
						+ LocalDateTime.now().format(formatter));
				ProgressTracker.log(UUID.fromString(timeSeriesId),
					    "Report Generation Started");
				// The DTO is serialized and parsed back so that extra keys can be put into a
				// mutable json-simple tree; later edits to obj change this tree in place.
				String singleTrOverAllJsonString = CommonUtility.convertToJSON(singleTrOverAll);
				JSONObject singleTrOverAllJsonObject = (JSONObject) jsonParser.parse(singleTrOverAllJsonString);

				Map<String, SingleTrMap> resultMap = singleTrOverAll.getSingleTrMap();
				SingleTrMap singleTrMap = resultMap.get(timeSeriesId);
				screenShotMap = singleTrMap.getScreenShotMap();
				// getSingleTrObject puts exactly one test run into this set, so the first element
				// taken below is the only one.
				HashSet<Integer> TestRunset = singleTrMap.getOverallSummery().getTestRuns();
				Integer tr = null;
				if (!TestRunset.isEmpty()) // Ensure the set is not empty
				{
					tr = TestRunset.iterator().next(); // Get the single element
				}
				
				ProgressTracker.log(UUID.fromString(timeSeriesId),
					    "Report Generation Started",
					    "Building Response Object");
				
				// functionObject is reused for two different lookups, so it is cleared before each
				// one to keep keys from the previous request out.
				functionObject.clear();
				functionObject.put("functionName", "changeTestRun");
				functionObject.put("testRun", tr.toString());
				functionObject.put("location", "dashboard");

				// Builds the action list for the "changeTestRun" function, aimed at the dashboard
				// and the test run found above.
				actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);

				functionObject.clear();
				functionObject.put("functionName", "LoadSingleTR");

				List<ButtonDTO> buttonDTOS = ButtonJsonParser.parseButtonLogic(buttonDTOSList, functionObject);

				// Buttons are matched by exact label text; buttons with other labels pass through
				// unchanged.
				for (ButtonDTO buttonDTO : buttonDTOS) {
					if (buttonDTO.getLabel().equals("View Detailed Report")) {
						// The detailed metric listing built by getSingleTrObject travels to the UI
						// as this button's message.
						buttonDTO.setMessage(singleTrMap.getUiSummary().getDetailsOutput());
					}
					if (buttonDTO.getLabel().equals("Download Report")) {
						JsonObject reqPayload = buttonDTO.getReqPayload();
						// The copy is edited, not the returned payload, so the id is appended once
						// to a fresh object; e.g. endpoint "/report/download" becomes
						// "/report/download/<timeSeriesId>".
						JsonObject newReqPayload = reqPayload.deepCopy(); // Create a deep copy of the existing JSON
																			// object
						String s = buttonDTO.getReqPayload().get("endPoint").getAsString();
						newReqPayload.add("endPoint", new JsonPrimitive(s + "/" + timeSeriesId)); // Append the id to
																									// the endpoint in
																									// the copy
						buttonDTO.setReqPayload(newReqPayload);
					}
				}

				singleTrMapObject = (JSONObject) singleTrOverAllJsonObject.get("singleTrMap");
				// obj is the nested JSON entry for this id inside the parsed tree, so every put
				// below lands in singleTrMapObject.
				obj = (JSONObject) singleTrMapObject.get(timeSeriesId);
				obj.put("singleTrReport", true);
				obj.put("button", buttonDTOS);
				obj.put("actions", actionObjectList);
				// The details text was already handed to the button, so it is cleared before the
				// summary object is attached as "message".
				singleTrMap.getUiSummary().setDetailsOutput(null);
				obj.put("message", singleTrMap.getUiSummary());
				obj.put("errMessage", "An error occurred while opening the dashboard.");
				
				// Fixed query for the filtered test run list; only the protocol and host come from
				// Constants.
				String url=Constants.MACHINE_PROTOCOL
						+ "://"
						+ Constants.MACHINE_IP
						+ "/"
						+ "ProductUI/productSummary/SummaryWebService/getFilterTestRunDetailsData"+"?projName=&subProjName=&scenarioName=&status=&sKeyword=&duration=00:00:00-NA&startedTime=90&sUser=&perUserFlag=false&isPassFailCrit=true&isTimeOffset=true&isPerformancereport=true";
						Request request = new Request();
						request.setUrl(url);
						request.setHeader(header);
						request.setPayload("{\"All\":{\"All\":7}}");
		
			   // The client returns a map whose "response" entry is expected to hold a JSON array
			   // of test run records.
			   Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
				String response=(String) resp.get("response");
				JSONArray responseJson =(JSONArray) jsonParser.parse(response); 
				
				JSONArray testrunDetails= new JSONArray();
				String SCENARIO_NAME ="";
				// Nested scan: each test run in the set is compared as text with every record's
				// "testRun"; each match adds one entry, and SCENARIO_NAME keeps the
				// project/subProject/scenarioName of the last match, or "" if nothing matched.
				for (Integer Testrun : TestRunset) 
				{
					for(int i=0; i<responseJson.size() ;i++)
					{
						
						JSONObject testRunfromResponce = (JSONObject) responseJson.get(i);
						if(Testrun.toString().equals(testRunfromResponce.get("testRun").toString()))
						{
				
							JSONObject object = (JSONObject) jsonParser.parse(responseJson.get(i).toString());
							JSONObject TRdetails = new JSONObject();
							SCENARIO_NAME = object.get("project").toString()+"/"+object.get("subProject").toString()+"/"+ object.get("scenarioName").toString();
							TRdetails.put("scenarioName", object.get("scenarioName").toString());
							TRdetails.put("startTime", object.get("startTime").toString());
							TRdetails.put("runTime", object.get("runTime").toString());
							TRdetails.put("tr", object.get("testRun").toString());
							testrunDetails.add(TRdetails);
						}
		
					}
		
				}
				obj.put("testRunDetails", testrunDetails);
				
				
				JSONArray scenarioDetails= new JSONArray();
				JSONObject scenarioRelatedToCurrentTestrun=new JSONObject();
				
				// Second request asks for the scenario definition named by the path found above.
				url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + "/" + "DashboardServer/v2/scenario/data/getScenarioJsonData";

				request = new Request();

				request.setUrl(url);
				request.setHeader(header);
				// testRunNum is sent as "-1" and the scenario path is inserted as-is into the JSON
				// string.
				request.setPayload("{\"scenarioName\":\""+SCENARIO_NAME+"\",\"testRunNum\":\"-1\",\"userName\":\"report_user\",\"isRTC\":false}");
				
				Map<?, ?> scenarioResp = TomcatHttpClient.httpsReqRes(request, "POST");
				
				String scenarioResponse=(String) scenarioResp.get("response");
				
				JSONObject scenarioResponseJson =(JSONObject) jsonParser.parse(scenarioResponse);
				
				JSONObject scenario= (JSONObject)scenarioResponseJson.get("scenario");
				// The schedule is used only when the response has both a "scenario" object and its
				// "SCHEDULE" entry; the "_G" array under it becomes the details.
				if(scenario!=null && scenario.get("SCHEDULE")!=null)
				{
				JSONArray scenarioScheduleDetails=(JSONArray)((JSONObject)scenario.get("SCHEDULE")).get("_G");
				
				// Keeps only the last path segment, e.g. "Proj/Sub/Load" gives "Load" and the key
				// "Load_Details".
				String[] parts = SCENARIO_NAME.split("/");
		        
				SCENARIO_NAME = parts[parts.length - 1];
				
				scenarioRelatedToCurrentTestrun.put("ScenarioName", SCENARIO_NAME );
				scenarioRelatedToCurrentTestrun.put( SCENARIO_NAME+"_Details",scenarioScheduleDetails );
				scenarioDetails.add(scenarioRelatedToCurrentTestrun);
				}else
				{
					// Here the full path is kept, so the key may be "Proj/Sub/Load_Details", or
					// "_Details" when no test run matched.
					scenarioRelatedToCurrentTestrun.put("ScenarioName", SCENARIO_NAME );
					scenarioRelatedToCurrentTestrun.put( SCENARIO_NAME+"_Details","Not Found" );
					scenarioDetails.add(scenarioRelatedToCurrentTestrun);
				}
				obj.put("scenarioDetails",scenarioDetails);
				

				// store the updated entry back under timeSeriesId
				singleTrMapObject.put(timeSeriesId, obj);

				// The screenshot service receives an id → (widget → image file name) map holding
				// just this id's widgets.
				screenShotMapWithComparisionId.put(timeSeriesId, screenShotMap);

				// Capture screenshots
				log.debug("Going To Capture Screenshots at: "
						+ LocalDateTime.now().format(formatter));
				
				ProgressTracker.log(UUID.fromString(timeSeriesId),
					    "Report Generation Started",
					    "Going To Capture Screenshots");	
				DashboardScreenShotService dashboardScreenShotService = new DashboardScreenShotService();

				// Its boolean return gates both PDF generation and the final response shape.
				result = dashboardScreenShotService.selinumScreenShot(timeSeriesId, screenShotMapWithComparisionId,timeSeriesCache);

				// Build Report Data
				if (result) {
					log.debug("Building AI Data at: "
							+ LocalDateTime.now().format(formatter));
					ProgressTracker.log(UUID.fromString(timeSeriesId),
						    "Report Generation Started",
						    "Building Report");	
					// The PDF generator gets the same tree that is later returned, with buttons,
					// actions and details already attached.
					pdfFilePath = ReportGeneratorService.generateReport(timeSeriesId, singleTrMapObject);
				}

				log.debug("Generated Report Path : {}", pdfFilePath);
				log.debug("Opened Dashboard Result : {}", singleTrMapObject);
				log.debug("Opened Dashboard ScreenShot : {}", screenShotMapWithComparisionId);
		} catch (Exception e) {
			log.error("Exception occur while Creating result json", e);
			// The error is logged against the id, then execution falls through to the result check
			// below.
			ProgressTracker.logError(
					UUID.fromString(timeSeriesId),
				    "Report Generation",
				    "Creating Response Object",
				    "Exception Occurred while creating response object :: " + e.getMessage()
				);
		}
		
		if (result) {
		    log.debug("Report Generated at: "
		        + LocalDateTime.now().format(formatter));

		    ProgressTracker.log(UUID.fromString(timeSeriesId),
		        "Report Generation Completed");

		    return gson.toJson(singleTrMapObject);
		} else {
		    // Returned when screenshots failed, were never reached, or an exception occurred; the
		    // progress log records it as the cache not being ready.
		    JSONObject statusObj = new JSONObject();
		    statusObj.put("status", "In Progress");

		    ProgressTracker.logError(
		        UUID.fromString(timeSeriesId),
		        "Report Generation",
		        "Creating Response Object",
		        "Cache has not been created yet"
		    );

		    return String.valueOf(statusObj);
		}

	}

	/**
	 * Builds a SingleTrOverAll whose map has one entry keyed by timeSeriesId; when the id is not
	 * in the cache the map is null instead.
	 */
	public SingleTrOverAll getSingleTrObject(Map<String, TimeseriesComparisionDataCache> timeSeriesCache,
			String timeSeriesId) {
		
		// These headers get one "* name" line appended per metric in the matching category and are
		// joined into the details text at the end.
		String msg = "<strong>📊 Detailed Report 📊</strong>\n" + "* Below Are the metrics with their status\n\n";
		
		String anomolousMetricMessage = "✅<strong>ANOMOLOUS Metrics :</strong>\n";
		
		String nonanomolousMetricMessage = "\n❌ NON ANOMOLOUS Metrics:\n";
		
		String kpiMetricMessage = "📊 KPI Metrics:\n";
		
		String detailsMessage = "";
		
		Set<String> KPI_METRICS = new HashSet<>();
		
		int anomolousCount = 0;
		
		int nonAnomolousCount = 0;
		
		int kpiCount = 0;
		
		JSONParser parser = new JSONParser();
		
		HashMap<String, String> screenShotMap = new HashMap<String, String>();
	
		List<SingleTrResult> kpiMetrics = new ArrayList<>();
		
		List<SingleTrResult> anomolousMetrics = new ArrayList<>();
		
		List<SingleTrResult> nonAnomolousMetrics = new ArrayList<>();
	
		SingleTrMap singleTrMap = new SingleTrMap();
		
		SingleTrOverAll singleTrOverAll = new SingleTrOverAll();
		
		// KPI names come from a fixed file path; if it cannot be read or parsed, the exception is
		// only printed and the set stays empty, so every metric is then sorted by alerts alone.
		try (FileReader reader = new FileReader("/home/kpiMetrics.json")) {
            // Parse the JSON file into a JSONArray
            JSONArray jsonArray = (JSONArray) parser.parse(reader);

            // Collect the KPI metric names into a set
            for (Object item : jsonArray) {
            	// Each array item is cast to String, so a non-string entry throws and stops
            	// loading the rest.
            	KPI_METRICS.add((String) item);
            }

        } catch (Exception e) {
            e.printStackTrace();
		}
		
		Integer tr = 0;

		try {
			if (!timeSeriesCache.containsKey(timeSeriesId)) {
				log.debug("Time series is not found in cache");
				singleTrOverAll.setSingleTrMap(null);
				return singleTrOverAll;
			} else {
				TimeseriesComparisionDataCache cacheWithID = timeSeriesCache.get(timeSeriesId);

				String favouriteName = cacheWithID.getFavouriteName();

				HashMap<Integer, String> duration = cacheWithID.getTestRunDurationMap();
				
				
				JSONArray summarycache =new JSONArray();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");;


				// One pass per widget; the random uuid names that widget's screenshot and is
				// shared by all its metrics.
				for (Map.Entry<String, Map<String, Map<Integer, CompareTestRunDetails>>> widgitNames : cacheWithID
						.getTimeSeriesCache().entrySet()) {
					
					// generate uuid
					UUID uuid = UUID.randomUUID();
					
					// There is one image name per widget, shared by all its metrics. A non-KPI
					// metric without alerts removes the widget's key below unless a KPI or
					// anomalous metric of the same widget needs the image, which puts it back.
					screenShotMap.put(widgitNames.getKey(), uuid + ".png");
					boolean screenShotNeeded = false;

					for (Map.Entry<String, Map<Integer, CompareTestRunDetails>> metricNames : widgitNames.getValue()
							.entrySet()) {
						List<List<Double>> timeSeriesList = new ArrayList<>();

						SingleTrResult singleTrResult = new SingleTrResult();

						DataSeries dataSeries = new DataSeries();
	
						// Series with TimeStamps

						List<Map<String, Object>> mergedDataSeries = new ArrayList<Map<String, Object>>();

						Map<String, List<Map<String, Object>>> dataSeriesMap = new HashMap<String, List<Map<String, Object>>>();
						// tr and alertInfoList are reset per metric so values from the previous
						// metric do not carry over.
						tr = 0;
						List<AlertInfo> alertInfoList = new ArrayList<AlertInfo>();
						// Entries with a null value or null data series are only logged; the
						// others fill the series and summary data.
						for (Map.Entry<Integer, CompareTestRunDetails> testRunData : metricNames.getValue().entrySet()) {
							JSONObject summarycacheWithTR = new  JSONObject();
							if (testRunData == null) {
								log.debug("testRunData is null");
							} else if (testRunData.getValue() == null) {
								log.debug("testRunData.getValue() is null");
							} else if (testRunData.getValue().getDataseries() == null) {
								log.debug("Data series is null");
							} else {
								timeSeriesList.add(TimeSeriesUtility.arrayToList(testRunData.getValue().getDataseries()));

								// The series and elapsed times are rebuilt for each run, so
								// dataSeriesMap ends up holding the merged points of the last
								// valid run only.
								dataSeries.setSeries(
										TimeSeriesUtility.arrayToList(testRunData.getValue().getDataseries()));

								dataSeries.setTimeStamps(TimeSeriesUtility.getElapsedTimes(
										TimeSeriesUtility.arrayToLongList(testRunData.getValue().getTimeStamps())));

								mergedDataSeries = TimeSeriesUtility.mergeSeriesWithTimestamps(
										dataSeries.getSeries(), dataSeries.getTimeStamps());
								
								dataSeriesMap.put(metricNames.getKey(), mergedDataSeries);
								
								 summarycacheWithTR.put(testRunData.getKey(), testRunData.getValue().getSummaryData());
								// Overwritten by each valid run, so the alert list of the last
								// such run decides the metric's category.
								alertInfoList = testRunData.getValue().getAlertInfoList();
								summarycacheWithTR.put("alertInfoList", alertInfoList);
								summarycache.add(summarycacheWithTR);
							}

							// tr takes the first run key seen; the second branch reassigns the
							// same value, so tr ends as the first key in the map's iteration
							// order.
							if (tr == 0) {
								tr = testRunData.getKey();
							} else if (tr == testRunData.getKey()) {
								tr = testRunData.getKey();
							}
						}
						singleTrResult.setMetricName(metricNames.getKey());
						
						JSONArray summaryarray= new  JSONArray();
						
						JSONObject summary= new JSONObject();
						
						summary.put("testRun", tr);
						// Per-run details are added only when the chosen run exists in the map and
						// has summary data.
						if(metricNames!=null && metricNames.getValue()!=null && metricNames.getValue().get(tr)!=null &&metricNames.getValue().get(tr).getSummaryData()!=null)
						{
						summary.put(tr+"_Details", metricNames.getValue().get(tr).getSummaryData());
						}
						
						// Fixed text describing each summary statistic, repeated in every metric's
						// summary.
						JSONObject legend= new JSONObject();
						
						legend.put("lastSample","Last sample of the series" );
						legend.put("min", "Minimum of the series");
						legend.put("avg", "Average of the series");
						legend.put("timeSeriesCount", "Count of the series");
						legend.put("max", "Maximum of the series");
						legend.put("count", "Count of the samples of series");
						legend.put("sum", "Sum of the series");
						legend.put("stdDev", "StdDev of the series");
						
						summary.put("legend", legend);
						
						summary.put("MetricName", metricNames.getKey());
						
						summaryarray.add(summary);
						
						singleTrResult.setSummary(summaryarray);
						
						singleTrResult.setWidgetName(widgitNames.getKey());
						
						singleTrResult.setDataSeriesMap(dataSeriesMap);
						
						// Same uuid as the widget's screenshotMap entry, so the result points at
						// that widget's image under the id's folder.
						singleTrResult.setScreenShotName("file:///home/Downloads" + "/" + timeSeriesId + "/" + uuid+".png");
						
						// KPI metric
						if (KPI_METRICS.contains(metricNames.getKey())) {
							// add it to KPI_Metrics
							kpiMetrics.add(singleTrResult);
							
							// kpi count
							kpiCount = kpiCount + 1;
							
							// add it to KPImetricmessage
							kpiMetricMessage = kpiMetricMessage + "*" + singleTrResult.getMetricName() + "\n";
							screenShotNeeded = true;
							screenShotMap.put(widgitNames.getKey(), uuid + ".png");
						} else if (alertInfoList.size() == 0) {
							// add it to nonAnamolousMetric
							nonAnomolousMetrics.add(singleTrResult);

							// increase the count
							nonAnomolousCount = nonAnomolousCount + 1;

							// add it to nonanomolousmetricmessage
							nonanomolousMetricMessage = nonanomolousMetricMessage + "* " + singleTrResult.getMetricName()
									+ "\n";

							// remove it from screenShotMap
							if (!screenShotNeeded) screenShotMap.remove(widgitNames.getKey());
						} else {
							// set value for anomalousObject
							List<AnomalyalertObject> anomalyalertObjectsList = new ArrayList<AnomalyalertObject>();

							// iterate alertInfoList
							for (AlertInfo alertInfo : alertInfoList) {

								// convert time stamps to readable form
								String startTime = sdf.format(Long.valueOf(alertInfo.getAlertStartTime()));

								// set object in anomalyalertObjectsList
								anomalyalertObjectsList.add(
										new AnomalyalertObject(Double.parseDouble(alertInfo.getAlertValue()), startTime));
							}

							// set anomalous in singleTrResult
							singleTrResult.setAnomalyalertObjects(anomalyalertObjectsList);

							// add it to anamolousMetric
							anomolousMetrics.add(singleTrResult);

							// increase the count
							anomolousCount = anomolousCount + 1;

							// add it to anomalousmetricmessage
							anomolousMetricMessage = anomolousMetricMessage + "* " + singleTrResult.getMetricName()
									+ "\n";
							screenShotNeeded = true;
							screenShotMap.put(widgitNames.getKey(), uuid + ".png");
						}
					}
				}
				// Legend describing the four counts held in the UI summary.
				JsonObject legend= new JsonObject();
				
				legend.addProperty("totalMetric", "Number of metrics in the dashboard");
				legend.addProperty("anomlousMetrics", "Number of metrics having anomaly");
				legend.addProperty("nonAnomlousMetrics", "Number of metrics does not have anomaly");
				legend.addProperty("kpiMetrics", "Number of Key Performance Indicator metrics");
				
				// set kpiMetrics in singleTrMap
				singleTrMap.setKpiMetrics(kpiMetrics);

				// set anomolousMetrics in singleTrMap
				singleTrMap.setAnomalousMetrics(anomolousMetrics);

				// set nonAnomolousMetrics in singleTrMap
				singleTrMap.setNonAnomalousMetrics(nonAnomolousMetrics);

				// set screenShotMap in singleTrMap
				singleTrMap.setScreenShotMap(screenShotMap);
                   

				// check for anomlous and nonAnamolous metric details
				if (anomolousMetrics.isEmpty()) {
					detailsMessage = msg + kpiMetricMessage + nonanomolousMetricMessage;
				} else if (nonAnomolousMetrics.isEmpty()) {
					detailsMessage = msg + kpiMetricMessage + anomolousMetricMessage;
				} else {
					detailsMessage = msg + kpiMetricMessage + anomolousMetricMessage + nonanomolousMetricMessage;
				}

				// create uiSummary object
				SingleTrUISummary uiSummary = new SingleTrUISummary(anomolousCount, nonAnomolousCount, kpiCount,
						(anomolousCount + nonAnomolousCount+kpiCount), detailsMessage,legend);
				
				// set uiSummary in singleTrMap
				singleTrMap.setUiSummary(uiSummary);

				// Only the tr of the last metric processed goes into the set, so it holds at most
				// one test run.
				HashSet<Integer> trset = new HashSet<Integer>();

				trset.add(tr);

				// create overAllSummary
				SingleTrOverallSummary overAllSummary = new SingleTrOverallSummary(trset, duration, favouriteName);

				// set OverAllSummary in singleTrMap
				singleTrMap.setOverallSummery(overAllSummary);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// set singleTrMapIn in OverAll object
		HashMap<String, SingleTrMap> resultmap = new HashMap<>();
		resultmap.put(timeSeriesId, singleTrMap);
		singleTrOverAll.setSingleTrMap(resultmap);

		return singleTrOverAll;
	}

}
