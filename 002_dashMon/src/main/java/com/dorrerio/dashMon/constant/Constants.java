/*
 * Holds the shared constants for the dashboard monitor: HTTP method names, a collection name, file
 * system paths for properties, the browser driver, JSON inputs and report outputs, the roll-up
 * names, and server endpoint paths. Most fields are final. The watchDashboard block at the end
 * holds plain public static fields, which act as shared global settings.
 */
package com.dorrerio.dashMon.constant;

public class Constants {

	public static final String GET_REQUEST_TYPE = "GET";
	public static final String POST_REQUEST_TYPE = "POST";
	public static final String PUT_REQUEST_TYPE = "PUT";
	public static final String DELETE_REQUEST_TYPE = "DELETE";
	
	public static final String ROBO_DASHBORD_LIST_COLLECTION = "RoboassistantDashboardList";
	
	public static final String PROPERTY_FILEPATH ="/home/dashmon.properties"; 
	public static final String PROPERTY_NAME ="RootCause";
	public static final String PAST_MOVING_TIMESTAMP = "pastMovingDataTime";
	public static final String LIVE = "live";
	public static final String MACHINE_BASE_URL = "machineBaseUrl";
	public static final String DOCKER_BASE_URL = "dockerBaseUrl";
	
	/**
	 * HeadlessController.watchDashboard copies this path into every WatchDashboardDTO before
	 * handing it to the service, so a client cannot choose the driver.
	 */
	public static final String DRIVER_PATH = "/home/bin/chromedriver";
	public static final int WIDGET_LOAD_OPTYPE = 11;
	public static final int DASHBOARD_LOAD_OPTYPE = 1001;
	/**
	 * The eight roll-up names appear in the same order and spelling as the single constants below.
	 * The trailing comma is legal Java and adds no element. The array reference is final, but its
	 * slots can still be reassigned by any caller.
	 */
	public static final String[] ROLL_UP_BY = {
			"AVERAGE",
			"SUM",
			"COUNT",
			"LAST_SAMPLE",
			"MIN",
			"MAX",
			"STANDARD_DEVIATION",
			"SUM_COUNT",
	};
	/**
	 * Each of these equals the ROLL_UP_BY entry at the same position, from AVERAGE at index 0 to
	 * SUM_COUNT at index 7.
	 */
	public static final String AVERAGE = "AVERAGE";
	public static final String SUM = "SUM";
	public static final String COUNT = "COUNT";
	public static final String LAST_SAMPLE = "LAST_SAMPLE";
	public static final String MIN = "MIN";
	public static final String MAX = "MAX";
	public static final String STANDARD_DEVIATION = "STANDARD_DEVIATION";
	public static final String SUM_COUNT = "SUM_COUNT";// 7

	//EndPoint details for headless
	public static final String REGISTER_HEADLESS_BROWSER_ENDPOINT = "/multi-node/api/registerHeadless";
	/**
	 * These three paths point back at HeadlessController's own routes under
	 * /DashboardServer/v2/dashMon/headless (receiveData, dashboardLoadCall and widgetLoadCall).
	 */
	public static final String RECEIVING_DATA_ENDPOINT = "/DashboardServer/v2/dashMon/headless/receiveData";
	public static final String DASHBOARD_LOAD_CALL_ENDPOINT = "/DashboardServer/v2/dashMon/headless/dashboardLoadCall";
	public static final String WIDGET_LOAD_CALL_ENDPOINT = "/DashboardServer/v2/dashMon/headless/widgetLoadCall";
	public static final String GENERATE_CUSTOM_ALERT_ENDPOINT = "/DashboardServer/v2/web/alert/event/generate";
	public static final String HIERARCHICAL_CALL_ENDPOINT = "/DashboardServer/v2/web/metrictree/hierarchical";
	public static final String RCA_PATH_ENDPOINT = "/PSQLAlertCorrApi/rest/alertCorr/rcaPathById";	
	/**
	 * This path and the three below have no leading slash, unlike the ones above. A base URL they
	 * are appended to must therefore end with its own slash.
	 */
	public static final String TEST_RUN_DETAILS_ENDPOINT ="ProductUI/productSummary/SummaryWebService/getFilterTestRunDetailsData";
	
	public static final String TEST_SUITE_TESTCASE_ENDPOINT ="DashboardServer/tsSuite/testSuiteTestCase/getTestSuiteList";
	public static final String SCENARIO_DETAILS_ENDPOINT ="DashboardServer/v2/scenario/data/getScenarioList";
	public static final String SCENARIO_DETAILS_ENDPOINT_OVERALL ="DashboardServer/v2/scenario/data/getScenarioJsonData";
	
	public static final String GPTNODESERVER_SUMMARY_ENDPOINT = "chatSession/v2";
	public static final String FUNCTION_JSON_FILE_PATH = "/home/function.json";
	public static final String XPATH_JSON_FILE_PATH = "/home/uniqueXpath.json";
	public static final String UNIFIED_DASHBOARD_ENDPOINT = "/UnifiedDashboard/";
	public static final String UNIFIED_DASHBOARD_USERNAME = "guest";
	public static final String UNIFIED_DASHBOARD_PASSWORD = "<PASSWORD_PLACEHOLDER>";	
	public static final String STOP_CHROME_PROCESS_SHELL = "./stopchromeprocess.sh";
	
	//variables for watchDashboard
	public static String DOCKER_PROTOCOL="http";
	public static String MACHINE_PROTOCOL="https";
	public static String MACHINE_IP="10.10.50.10";
	public static String DOCKER_IP="10.10.70.191";
	public static String DOCKER_PORT="4200";
	public static String NODE_PORT="5500";
	public static String NODE_INFO ="";
	public static String CCTX = "eyJjY2siOiJwcmF0aWsuMjIyMjMuMTcxMDkyODk5ODg0NiIsInBrIjoicHJhdGlrOjEwLjEwLjcwLjIxMDowMy0yMC0yMDI0IDEwLTAzLTE4LjE1MCIsInUiOiJwcmF0aWsiLCJwcm9kVHlwZSI6Ik5ldGRpYWdub3N0aWNzIn0=";
	public static String BUTTON_JSON_FILE_PATH="/home/button.json";
	/**
	 * This holds the four-character text "null", not a Java null, so a null check will not match
	 * it.
	 */
	public static String COMPAREDASHBOARD="null";
	public static String SCREENSHOT_PATH ="/home/Downloads/";
	public static String HTML_INPUT = "/home/template.html";
	public static String HTML_OUTPUT = "/home/processed_report.html";
	public static String PDF_OUTPUT ="/home/report.pdf";
	public static String REPORT_OUTPUT_PATH = "/home/Downloads/";  
}
