/*
 * Turns a predicted-band check on one metric into a system alert event and keeps local state in
 * step with it. raiseCustomAlert builds the event through getAlertPayload, records it in the
 * comparison dashboard cache and posts it to the dashboard server. It then stores the returned
 * alert and active ids on the TimeSeriesData, so the next call for that series updates or ends the
 * same alert. Active ids come from a process-wide counter seeded from configuration and reported
 * back on each use. populateAlertIntoHealthMonitor separately applies a raised or ended alert to
 * the health monitor.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.TimeSeriesComparision.dto.CompareTestRunDetails;
import com.dorrerio.TimeSeriesComparision.dto.TimeseriesComparisionDataCache;
import com.dorrerio.analysisXpert.healthMonitor.HealthFacade;
import com.dorrerio.analysisXpert.healthMonitor.dto.SystemHealthResponseDTO;
import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.AlertInformation;
import com.dorrerio.dashMon.dto.DashboardAndWidgetInformation;
import com.dorrerio.dashMon.dto.HeadlessBrowserDashboardMap;
import com.dorrerio.dashMon.dto.HeadlessBrowserInfo;
import com.dorrerio.dashMon.dto.MetricInformation;
import com.dorrerio.dashMon.dto.Request;
import com.dorrerio.dashMon.dto.TimeSeriesData;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;
import com.dorrerio.tsdb.dto.common.SubjectTags;
import com.dorrerio.web.dto.alert.Subject;
import com.dorrerio.web.dto.alert.event.ActiveEvent;
import com.dorrerio.web.dto.alert.event.EventConditions;
import com.dorrerio.web.dto.alert.event.EventResponse;
import com.dorrerio.web.dto.alert.event.Metric;
import com.dorrerio.web.dto.alert.rule.Condition;
import com.dorrerio.web.dto.alert.rule.GraphMeasure;
import com.dorrerio.web.dto.alert.rule.HierarchyInfo;
import com.dorrerio.web.dto.alert.rule.ThresholdType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlertManagerService {
	
	private static final Logger log = LogManager.getLogger(AlertManagerService.class);
	
	/**
	 * Read once when the class loads; the configured value must be a Long, or class initialisation
	 * fails.
	 */
	private static final long newActiveId = (Long) WatchDashboardService.getRoboAssistantConfigObject().get("newActiveId");
	
	/**
	 * Shared by all threads; getAndIncrement gives each new alert a distinct active id.
	 */
	private static AtomicLong activeId= new AtomicLong(newActiveId);
	
	public static void populateAlertIntoHealthMonitor(AlertInformation alertInformation) {
		log.info("populateHealthFacade | Adding Removing Alert From Health Monitor");
		log.debug("populateHealthFacade | Alert : {}", alertInformation.toString());
		
		HealthFacade healthFacade=HealthFacade.getHealthFacade();
		// Only the first event's reason is checked: 1 adds the alert, 5 removes it, and any other
		// reason leaves the monitor unchanged before the health check.
		if(alertInformation.getEvents().get(0).getReason() == 1) healthFacade.addAlert(alertInformation);
		else if(alertInformation.getEvents().get(0).getReason() == 5) healthFacade.removeAlert(alertInformation);
		
		SystemHealthResponseDTO systemHealthResponseDTO = healthFacade.checkSystemHealth();
		
		log.debug("populateHealthFacade | Health State : {}", systemHealthResponseDTO.toString());
		
	}

	/**
	 * Returns the built AlertInformation even on a non-200 reply. It returns null when any step
	 * throws, including a missing cache entry or map key.
	 */
	public static AlertInformation raiseCustomAlert(TimeSeriesData timeSeriesData, Map<String , String> map, boolean isEnded) {
		try {
			log.info("raiseCustomAlert");
			log.debug("raiseCustomAlert | alertMap : {}", map.toString());
			
			AlertInformation alertInformation = new AlertInformation();
			
			List<ActiveEvent> activeEventList = new ArrayList<>();
			ActiveEvent activeEvent = getAlertPayload(timeSeriesData, map, isEnded);
			activeEventList.add(activeEvent);
			
			alertInformation.setEvents(activeEventList);
			alertInformation.setTr(timeSeriesData.getDashboardAndWidgetInformation().getTestrun());
			
			// The alert enters the cache before the POST, so it stays there even if the request
			// fails.
			addAlertInCompareDashboardCache(alertInformation, timeSeriesData);
			
			log.debug("raiseCustomAlert | AlertInformation : {}", alertInformation.toString());
			
			String url = Constants.MACHINE_PROTOCOL+"://"+ Constants.MACHINE_IP+":"+ Constants.NODE_PORT + "/DashboardServer/v2/web/alert/event/generate";
			Request request = new Request();
			request.setUrl(url);
			request.setPayload(CommonUtility.convertToJSON(alertInformation));
			
			log.debug("raiseCustomAlert | Generate Custom Alert Request : {}", request.toString());
			
			HashMap resp = TomcatHttpClient.httpsReqRes(request , "POST");
			log.debug("raiseCustomAlert | Generate Custom Alert Response : {}", resp.toString());
			
			String response =String.valueOf(resp.get("response"));
			
			Gson gson =new Gson();
			EventResponse eventResponse=gson.fromJson(response, EventResponse.class);
			
			
			int responseCode = Integer.parseInt(String.valueOf(resp.get("statusCode")));
			// An ended alert (reason 5) or a failed request resets both ids to -1, so the next
			// breach opens a new alert. Otherwise the server-assigned ids are kept, so later calls
			// update that same alert.
			if(responseCode == 200) {
				if(eventResponse.getEvents().get(0).getReason() == 5) {
					timeSeriesData.setAlertId(-1);
					timeSeriesData.setActiveId(-1);
				}
				else {
					timeSeriesData.setAlertId(eventResponse.getEvents().get(0).getId());
					timeSeriesData.setActiveId(eventResponse.getEvents().get(0).getActiveId());
				}
			}else {
				timeSeriesData.setAlertId(-1);
				timeSeriesData.setActiveId(-1);
			}
			return alertInformation;
		}catch(Exception e) {
			log.error("raiseCustomAlert | Exception occur while raising custom alert : {}", e);
		}
		return null;
	}

	/**
	 * Walks conversation id, headless browser info, comparison id, cache, widget, metric name and
	 * test run, then appends the alert to that entry's list. A missing level throws a
	 * NullPointerException, which raiseCustomAlert catches, so no request is sent.
	 */
	private static void addAlertInCompareDashboardCache(AlertInformation alertInformation, TimeSeriesData timeSeriesData) {
		HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMap = HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap();
		HeadlessBrowserInfo headlessBrowserInfo = headlessBrowserInfoHashMap.get(timeSeriesData.getDashboardAndWidgetInformation().getConversationId());
		
		TimeseriesComparisionDataCache timeseriesComparisionDataCache = CompareDashboardService.timeSeriesCache.get(headlessBrowserInfo.getTimeSeriesComparissionId());
	
		Map<String, Map<String, Map<Integer, CompareTestRunDetails>>> timeSeriesCache = timeseriesComparisionDataCache.getTimeSeriesCache();
		
		DashboardAndWidgetInformation dashboardAndWidgetInformation = timeSeriesData.getDashboardAndWidgetInformation();
		String widgetId = dashboardAndWidgetInformation.getWidgetId();
		MetricInformation metricInformation = timeSeriesData.getMetricInformation();
		String metricname = metricInformation.getMetricName();
		
		timeSeriesCache.get(widgetId).get(metricname).get(dashboardAndWidgetInformation.getTestrun()).getAlertInfoList().add(alertInformation);
		
	}

	/**
	 * Expects the map to hold Current_value, lower_prediction, upper_prediction and
	 * Current_timestamp as numeric strings; a missing or non-numeric entry throws.
	 */
	private static ActiveEvent getAlertPayload(TimeSeriesData timeSeriesData, Map<String , String> map, boolean isEnded) {
		log.info("getAlertPayload");
		
		double currentValue = Double.valueOf(String.valueOf(map.get("Current_value")));
		double lowerThreshold = Double.valueOf(String.valueOf(map.get("lower_prediction")));
		double upperThreshold = Double.valueOf(String.valueOf(map.get("upper_prediction")));
		
		String criticality;
		byte operator = 0;
		double threshold = 0.0;
		
		// Example with band 40 to 100: current 120 gives CRITICAL, threshold 100, operator 0.
		// Current 30 gives CRITICAL, threshold 40, operator 2. Current 70, or any value once
		// isEnded is true, gives NORMAL.
		if(isEnded == false) {
			if (currentValue < lowerThreshold) {
	            criticality = "CRITICAL";
	            threshold = lowerThreshold;
	            operator = 2;
	        } else if (currentValue > upperThreshold) {
	            criticality = "CRITICAL";
	            threshold = upperThreshold;
	            operator = 0;
	        } else {
	            criticality= "NORMAL";
	        }
		}else {
			criticality= "NORMAL";
		}
		
		log.debug("getAlertPayload | Alert Criticality : {}", criticality);
		
		ActiveEvent activeEvent = new ActiveEvent();
		long alertId = timeSeriesData.getAlertId();
		long activeId = timeSeriesData.getActiveId();
		// A series without an active id draws a new one from the shared counter; an existing id is
		// reused so the event stays tied to the same alert.
		if(activeId == -1) activeId = getActiveId();
		activeEvent.setId(alertId);
		activeEvent.setActiveId(activeId);
		activeEvent.setTr(timeSeriesData.getDashboardAndWidgetInformation().getTestrun());
		activeEvent.setRuleId(-2);
		activeEvent.setType((byte)1); //type is system
		activeEvent.setRuleName("System Alert");
		activeEvent.setMsg("Alert raised by system");
		activeEvent.setDescription("System Alert");
		activeEvent.setRecomendation("");
		activeEvent.setAck(false);
		activeEvent.setSeverity(criticality == "CRITICAL"?(byte)3 : (byte)0);
		// alertId -1 marks a series with no open alert, whose event gets reason 1 and previous
		// severity 0. With an open alert, NORMAL gives reason 5, which both other methods treat as
		// ended. CRITICAL gives reason 2.
		activeEvent.setPrevSeverity(alertId == -1?((byte)0):(byte)3);
		activeEvent.setCurrentValue(timeSeriesData.getMetricInformation().getMetricName()+":"+ map.get("Current_value"));
		activeEvent.setState((byte)1);
		activeEvent.setReason(alertId == -1?(byte)1 : criticality == "NORMAL" ? (byte)5 : (byte)2);
		activeEvent.setSourceProtocol("HTTPS");
		activeEvent.setSourceIP(Constants.MACHINE_IP);
		activeEvent.setSourcePort("443");
		// Start and end time are both the sample's timestamp, parsed as a long.
		activeEvent.setSt(Long.parseLong(map.get("Current_timestamp")));
		activeEvent.setEt(Long.parseLong(map.get("Current_timestamp")));
		
		Subject subject = new Subject();
		String tagInfo = "";
		ArrayList<HierarchyInfo> hierarchyInfoArrayList = new ArrayList<>();
		
		// Each tag's sName and sMeta are split on ">" and paired by position, so sMeta needs at
		// least as many segments as sName. Example: sName "T1>S1" with sMeta "Tier>Server" adds
		// Tier=T1 and Server=S1 and gives tagInfo "T1>S1". Names from later tags are appended
		// after a ">".
		for(SubjectTags subjectTags : timeSeriesData.getMetricInformation().getSubject().getTags()){
			String[] serverName = subjectTags.getsName().split(">");
			String[] metaData = subjectTags.getsMeta().split(">");
			for(int index = 0; index < serverName.length; index++ ) {
				if(hierarchyInfoArrayList.size() == 0) tagInfo += serverName[index];
				else tagInfo += ">"+serverName[index];
				
				HierarchyInfo hierarchyInfo = new HierarchyInfo();
				hierarchyInfo.setKey(metaData[index]);
				hierarchyInfo.setValue(serverName[index]);
				hierarchyInfo.setMode((byte)0);
				
				hierarchyInfoArrayList.add(hierarchyInfo);
			}
		}
		subject.setTags(hierarchyInfoArrayList);
		subject.setValue(map.get("Current_value"));
		
		activeEvent.setCommonSubject(subject);
		activeEvent.setTagInfo(tagInfo);
		
		ArrayList<Metric> metrics = new ArrayList<>();
		List<Subject> subjectList = new ArrayList<>();
		
		Metric metric = new Metric();
		GraphMeasure graphMeasure = new GraphMeasure();
		graphMeasure.setMgId(timeSeriesData.getMetricInformation().getGroupId());
		graphMeasure.setMg(timeSeriesData.getMetricInformation().getGroupName());
		graphMeasure.setMetricId(timeSeriesData.getMetricInformation().getMetricId());
		graphMeasure.setMetric(timeSeriesData.getMetricInformation().getMetricName());
		metric.setMeasure(graphMeasure);
		
		subjectList.add(subject);
		metric.setSubject(subjectList);
		// "A" is the name that condition C1 below refers to through setmName.
		metric.setName("A");
		metric.setValue(Double.valueOf(map.get("Current_value")));
		
		metrics.add(metric);
		activeEvent.setMetrics(metrics);

		
		// Conditions are attached only to a CRITICAL event, carrying the breached bound and
		// operator chosen above.
		if(criticality == "CRITICAL") {
			activeEvent.setConditionType((byte)0);
			EventConditions eventConditions = new EventConditions();
			eventConditions.setCondition("");
			ArrayList<Condition> conditionArrayList = new ArrayList<>();
			Condition condition = new Condition();
			condition.setId(0);
			condition.setName("C1");
			condition.setmName("A");
			condition.setType((byte)0);
			condition.setGrpAffLevel((byte)0);
			condition.setgAffLevfTh(-1);
			condition.setgAffLevrTh(-1);
			
			ThresholdType thresholdType = new ThresholdType();
			thresholdType.setDataType((byte)0);
			thresholdType.setOperator(operator);
			thresholdType.setWindowType((byte)0);
			thresholdType.setfThreshold(threshold);
			thresholdType.setsThreshold(-1);
			thresholdType.setFrThreshold(-1);
			thresholdType.setSrThreshold(-1);
			thresholdType.setPctType((byte)0);
			thresholdType.setPct(-1);
			thresholdType.setTimeWindow((short)-1);
			thresholdType.setTwUnit((byte)0);
			
			condition.setThresholdType(thresholdType);
			conditionArrayList.add(condition);
			eventConditions.setConditionList(conditionArrayList);
			activeEvent.setConditions(eventConditions);
		}
		
		log.debug("getAlertPayload | Active Event : {}", activeEvent.toString());
		
		return activeEvent;
	}

	/**
	 * Returns the current counter value and advances it, then passes that returned id to
	 * WatchDashboardService.updateNewActiveId.
	 */
	private static long getActiveId() {
		log.info("getActiveId");
		long id = activeId.getAndIncrement();
		WatchDashboardService.updateNewActiveId(id);
		log.debug("getActiveId | Active Id  : {}", id);
		return id;
	}
	
	

}
