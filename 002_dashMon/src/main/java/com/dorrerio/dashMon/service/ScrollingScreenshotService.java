package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.browserAutomation.multithreading.Multithreading;
import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.common.HeadlessStatusTracker;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ActionObject;
import com.dorrerio.dashMon.dto.WatchDashboardDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ScrollingScreenshotService
{
    private static final Logger log = LogManager.getLogger(ScrollingScreenshotService.class);
    private static final GenericThreadPoolService genericThreadPoolService = new GenericThreadPoolService<>(5);
    private static JSONObject roboAssistantConfigJsonObject = null;
    private static final List<Integer> testrunArray = new ArrayList<>();

    /**
     * Returns the UUID straight away while capture continues on its own thread, so callers use it
     * to look up progress later.
     */
    public static String openDashboard(JSONObject object, Map<String, String> header)
    {
    	UUID uuid = UUID.randomUUID();
		
    	try
		{
			log.trace("Opening Dashboard");
			// The third argument is the literal string "null", not a null reference.
			WatchDashboardDTO watchDashboardDTO = new WatchDashboardDTO("/home/bin/chromedriver", object.get("dashboardName").toString(), "null", uuid.toString());
			log.debug("Dashboard DTO : {}, Payload : {}", watchDashboardDTO.toString(), object.toString());

			// call function for watch dashboard.
			watchDashboard(watchDashboardDTO, object, header, uuid);
			
		} 
		catch (Exception e) 
		{
			log.error("Exception occur while watching compare dashboard : {}", e);
		}
		return uuid.toString();
    }
    
    /**
     * Builds and executes the action list for opening a dashboard in a browser and capturing scrolling screenshots.
     * The actions (browse, register product key or login, optional test run change, opening the dashboard
     * and scrolling screenshot capture) are built with the XpathJsonParser. The action list is then executed
     * asynchronously in a new thread.
     *
     * @param watchDashboardDTO the DTO containing dashboard details (driver path, dashboard path)
     * @param object the payload containing session and test run information
     * @param headers the HTTP headers containing session information (e.g., "cctx")
     * @param uuid a unique identifier for tracking the dashboard session
     */
    public static void watchDashboard(WatchDashboardDTO watchDashboardDTO, JSONObject object, Map<String, String> headers, UUID uuid)
    {
        log.trace("Forming Action List To Watch Dashboard");

        // Construct the base URL for the dashboard
        String url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + ":" + Constants.NODE_PORT + "/UnifiedDashboard/";
        
        List<ActionObject> actionObjectList = new ArrayList<>();
		JSONObject functionObject = new JSONObject();

		functionObject.put("functionName", "Browse");	
		functionObject.put("url", url);
        // Each parseLogic call receives and returns the action list; the call order here fixes the
        // action order: browse, sign-in, test run, open dashboard, screenshot.
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);

        // Check if session exists, perform registration or login accordingly
        if(object.containsKey("session"))
        {
        	// Update properties file
        	CommonUtility.updateFileContent("/home/dashmon.properties", "session", object.get("session").toString());
        	// This static field holds whichever cctx arrived with the latest session-bearing
        	// request, for any code that reads it afterwards.
        	Constants.CCTX = headers.get("cctx");
        	
        	// functionObject is reused for every step, so it is cleared first to keep keys from
        	// the previous step out of this one.
        	functionObject.clear();
    		functionObject.put("functionName", "RegisterProductKey");
    		actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        }
        else
        {
        	functionObject.clear();
    		functionObject.put("functionName", "Login");
    		actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        }
        
        // Change test run if provided in the payload
        Object rawValue = object.get("testRun");
        
		if(rawValue != null)
		{
			functionObject.clear();
			// Length is measured after trimming; e.g. 12345 gives "12345" (5 chars) and goes to
			// changeNDTestRun, while 1234 goes to changeTestRun.
			String testRun = String.valueOf(rawValue).trim();
			// If testRun is a long string, treat it as an ND test run and use timePeriod if provided
			if(testRun.length() > 4)
			{
				functionObject.put("functionName", "changeNDTestRun");
				// Default timePeriod is "Past 4 Hours" if not provided
				functionObject.put("timePeriod", object.get("timePeriod") != null ? object.get("timePeriod") : "Past 4 Hours");
				functionObject.put("testRun", object.get("testRun"));
			}
			else 
			{
				functionObject.put("functionName", "changeTestRun");
				// The untrimmed raw value is passed, not the trimmed string.
				functionObject.put("testRun", object.get("testRun"));
			}
			
			functionObject.put("location", "dashboard");
			actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
		}
		
		functionObject.clear();
		// Open the specified dashboard
		functionObject.put("functionName", "OpenDashboard");
		functionObject.put("dashboardPath", watchDashboardDTO.getDashboardPath());
		functionObject.put("location", "dashboard");
		actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
		
		functionObject.clear();
		functionObject.put("functionName", "scrollingScreenshot");
		functionObject.put("uuid", uuid.toString());
		actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
		
		log.debug("Screenshot Capture dashboard action list : {}", actionObjectList);
        log.trace("Launching New Thread To Perform Action To Capture Dashboard Screenshots");
        // The entry is set to false before the thread starts, so a lookup by the returned UUID
        // finds it immediately.
        HeadlessStatusTracker.headlessStatusMap.put(uuid, false);

        // Start the action execution in a new thread
        Thread thread = new Thread(new Multithreading(watchDashboardDTO, actionObjectList, uuid, false));
        thread.start();
    }

}
