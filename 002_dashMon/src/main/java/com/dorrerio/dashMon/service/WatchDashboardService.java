/*
 * Watches dashboards in headless browsers and feeds the time-series data those browsers load into
 * per-widget caches and anomaly checks. Each watch request becomes an ordered list of browser
 * actions built through XpathJsonParser.parseLogic and run on a new Multithreading thread. The
 * watch list lives in a single config document in the RoboassistantDashboardList collection,
 * cached in a static field and written back whole after each edit. Data-stream callbacks find the
 * browser by the cctx primary key. A dashboard-load call stores each widget's roll-up codes, which
 * a later widget-load call needs to split every metric into one series per roll-up before caching
 * it and submitting it to the shared pool. Replay closes every browser, clears caches, health and
 * notifications, then reopens the same dashboards.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.analysisXpert.anomalyDetection.AnomalyDetector;
import com.dorrerio.analysisXpert.healthMonitor.HealthFacade;
import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.dbManagerFactory.DBManager;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;
import com.dorrerio.dashMon.browserAutomation.multithreading.Multithreading;
import com.dorrerio.dashMon.cache.timeSeriesCache.TimeSeriesCache;
import com.dorrerio.dashMon.cache.timeSeriesCacheManager.TimeSeriesCacheManager;
import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ActionObject;
import com.dorrerio.dashMon.dto.DashboardAndWidgetInformation;
import com.dorrerio.dashMon.dto.HeadlessBrowserDashboardMap;
import com.dorrerio.dashMon.dto.HeadlessBrowserInfo;
import com.dorrerio.dashMon.dto.MetricInformation;
import com.dorrerio.dashMon.dto.RegisterHeadlessBrowserRequest;
import com.dorrerio.dashMon.dto.Request;
import com.dorrerio.dashMon.dto.TimeSeriesData;
import com.dorrerio.dashMon.dto.WatchDashboardDTO;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;
import com.dorrerio.tsdb.dto.common.MeasureCtx;
import com.dorrerio.tsdb.dto.common.RequestAttribute;
import com.dorrerio.tsdb.dto.data.DataResponseDTO;
import com.dorrerio.tsdb.dto.data.ResponseGraphData;
import com.dorrerio.tsdb.dto.data.ResponseMetricData;
import com.dorrerio.tsdb.dto.data.TimeStampDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Has only static members and a private constructor, so all state is per class loader and shared
 * by request threads, browser threads and data-stream threads.
 */
public class WatchDashboardService 
{
  
    private static final Logger log = LogManager.getLogger(WatchDashboardService.class);
    /**
     * One pool, built with the argument 5, shared by all calls; fullDataCall and
     * incrementalDataCall hand anomaly submissions to it so the data-stream thread does not run
     * the checks itself.
     */
    private static final GenericThreadPoolService genericThreadPoolService = new GenericThreadPoolService(5);
    
    /**
     * Lazily loaded copy of the config document. Once it is non-null it is never reloaded.
     * addToWatchList, deleteFromWatchList and updateNewActiveId edit it in place and then persist
     * the whole object, so the cache and the stored document stay in step.
     */
    private static JSONObject roboAssistantConfigJsonObject = null;

    /**
     * Test runs of the dashboard opened most recently. Each open or compare call replaces the
     * contents. Widget responses whose first test run is not listed here are ignored. Request and
     * data-stream threads share it, so it is a CopyOnWriteArrayList.
     */
    private static final List<Integer> testrunArray = new CopyOnWriteArrayList<>();
    
    
    /**
     * class is not able to instantiate
     */
    private WatchDashboardService() {
    }

    /**
     * Loads the config only while the cached field is null, so after one successful load every
     * later call returns at once. On any failure the error is logged rather than thrown, and the
     * field stays null so the next call tries again.
     */
    public static void fetchRoboAssistantConfigObject() throws NullPointerException
    {
        if (roboAssistantConfigJsonObject == null)
        {
            try {
                JSONArray roboAssistantConfig = fetchRoboAssistantConfigFromMongo();
                if (roboAssistantConfig == null) {
                    throw new NullPointerException();
                }
                // Each pass overwrites the field, so the cache ends up holding the last document
                // of the collection. With an empty array, as fetchRoboAssistantConfigFromMongo
                // returns on failure, the loop never runs and the field stays null.
                for (int i = 0; i < roboAssistantConfig.size(); i++) {
                    roboAssistantConfigJsonObject = (JSONObject) roboAssistantConfig.get(i);
                }
            }
            catch (Exception e)
            {
                // The NullPointerException thrown above for a null result also lands here, so
                // callers never see it and must cope with a still-null field.
                log.error("Exception occur while getting default dashboard list : {}", e);
            }
        }
    }
    
    /**
     * Triggers the lazy load and returns the cached document, which is null if loading failed or
     * the collection was empty.
     */
    public static JSONObject getRoboAssistantConfigObject() 
    {
        fetchRoboAssistantConfigObject();
        return roboAssistantConfigJsonObject;
    }
    
    /**
     * This method take out the system default dashboard list from mongo db and
     * call all the dashboard one by one.
     */
    public static void watchSystemDefaultDashboard()
    {
        try
        {
            log.trace("Watching System Default Dashboard");
            // Ensures the cached config exists before reading its defaultDashboard array. If
            // loading failed, the null field makes the next line throw, and the catch below ends
            // the method without starting any browser.
            fetchRoboAssistantConfigObject();
            Gson gson = new Gson();
            JSONArray systemDefaultDashboardList = (JSONArray) roboAssistantConfigJsonObject.get("defaultDashboard");
            for (int index = 0; index < systemDefaultDashboardList.size(); index++) {

                JSONObject systemDefaultDashboard = (JSONObject) systemDefaultDashboardList.get(index);
                // Each entry is round-tripped through its JSON text into a WatchDashboardDTO. The
                // driver path is then forced to the fixed location, whatever the stored entry
                // holds.
                WatchDashboardDTO watchDashboardDTO = gson.fromJson(String.valueOf(systemDefaultDashboard), WatchDashboardDTO.class);
                watchDashboardDTO.setDriverPath("/home/bin/chromedriver");
                log.debug("Watch Dashboard DTO : {}", watchDashboardDTO.toString());
                watchDashboard(watchDashboardDTO);
                // Waits 500 ms between launches, because each watchDashboard call starts its own
                // browser thread and returns at once.
                Thread.sleep(500);
            }
        } catch (Exception e)
        {
            // One try wraps the whole loop, so a failure on one entry stops all the entries after
            // it; the ones already launched keep running.
            log.error("Exception occur while watching system defualt dashboard : {}", e);
        }
    }

    /**
     * this method fetch system default dashboard list from mongodb
     *
     * @return JSONArray
     */
    public static JSONArray fetchRoboAssistantConfigFromMongo()
    {
        try {
            log.trace("Getting System Default Dashboard From Mongo DB");
            DBManager dBManager = DBManagerFactory.getDBManagerInstance();
            CrudRepository crud = dBManager.getRepository();
            // Returns whatever the repository yields for the collection. On any exception it logs
            // and returns an empty array, never null, so the null check in
            // fetchRoboAssistantConfigObject only fires if the repository itself returns null.
            JSONArray defaultDashboardList = crud.find("RoboassistantDashboardList", null);
            log.debug("System default dashboard list : {}", defaultDashboardList.toString());
            return defaultDashboardList;
        } catch (Exception e)
        {
            log.error("Exception occur while fetching system default dashboard list from mongo db : {}" ,e);
            return new JSONArray();
        }
    }

    /**
     * this method is to add entry into default dashboard list present in mongo
     * db
     *
     * @param obj
     * @return JSONObject
     */
    public static JSONObject addToWatchList(JSONObject obj) 
    {
        // Has no try block, so a missing config, a stored entry without dashboardPath or a failed
        // update reaches the caller as an exception instead of an error message in the response.
        DBManager dBManager = DBManagerFactory.getDBManagerInstance();
        CrudRepository crud = dBManager.getRepository();
        fetchRoboAssistantConfigObject();
        JSONArray listarray = (JSONArray) roboAssistantConfigJsonObject.get("defaultDashboard");
        // The request path is compared exactly (case-sensitive String.equals) against each stored
        // dashboardPath. A request without dashboardPath gives null, which never equals a stored
        // non-null path, so it is treated as new.
        String reqDashboard = (String) obj.get("dashboardPath");
        Object matchObj = null;
        for (Object element : listarray) 
        {

            JSONObject dashboard = (JSONObject) element;
            String dashboardPath = (String) dashboard.get("dashboardPath");
            // Only the same path counts as present; "A/B" does not match the stored "X/A/B/C". A
            // stored entry without dashboardPath throws.
            if (dashboardPath.equals(reqDashboard)) {
                matchObj = element;
                break;
            }
        }

        JSONObject responseObj = new JSONObject();

        // Both branches return the same three keys; only the message differs, and errMessage stays
        // empty even when nothing is added.
        if (matchObj != null) 
        {
            responseObj.put("message", "Dashboard Already Present in WatchList");
            responseObj.put("errMessage", "");
            responseObj.put("actions", new ArrayList<>());
        } else 
        {

            // Appends the request object itself, with all its keys, to the cached array. The cache
            // now holds the new entry even if the database update below throws.
            listarray.add(obj);

            // _id is kept in its extended-JSON form, an object whose $oid field holds the id
            // string. It is re-parsed with org.json to pull that string out for the update call.
            String id = new org.json.JSONObject(roboAssistantConfigJsonObject.get("_id").toString()).get("$oid").toString();
            // Writes the whole cached document back under its id, not just the changed array, so
            // any other in-memory edits to the cached object are persisted too.
            crud.update("RoboassistantDashboardList", id, String.valueOf(roboAssistantConfigJsonObject), null);
            responseObj.put("message", "Successfully Added to Watch List");
            responseObj.put("errMessage", "");
            responseObj.put("actions", new ArrayList<>());
        }

        return responseObj;

    }

    /**
     * this method will delete the entry from mongo db dafult dashboard list
     *
     * @param obj
     * @return JSONObject
     */
    public static JSONObject deleteFromWatchList(JSONObject obj) 
    {
        // Mirrors addToWatchList: exact path match, edits the cached array in place, then persists
        // the whole document. It also has no try block, so failures reach the caller.
        DBManager dBManager = DBManagerFactory.getDBManagerInstance();
        CrudRepository crud = dBManager.getRepository();
        fetchRoboAssistantConfigObject();
        String reqDashboard = (String) obj.get("dashboardPath");
        JSONArray listarray = (JSONArray) roboAssistantConfigJsonObject.get("defaultDashboard");
        
        Object matchObj = null;
        for (Object element : listarray)
        {
            JSONObject dashboard = (JSONObject) element;
            String dashboardPath = (String) dashboard.get("dashboardPath");
            if (dashboardPath.equals(reqDashboard)) 
            {
                matchObj = element;
                break;
            }
        }
        
        JSONObject responseObj = new JSONObject();
        
        if (matchObj != null) 
        {
            // Removes only the first stored entry with the request path.
            listarray.remove(matchObj);
            // The id is extracted the same way as in addToWatchList, from the $oid field of the
            // stored _id object.
            String id = new org.json.JSONObject(roboAssistantConfigJsonObject.get("_id").toString()).get("$oid").toString();
            crud.update("RoboassistantDashboardList", id, String.valueOf(roboAssistantConfigJsonObject), null);
            responseObj.put("message", "Successfully Deleted From Watch List");
            responseObj.put("errMessage", "");
            responseObj.put("actions", new ArrayList<>());
        } else 
        {
            responseObj.put("message", "Dashboard Not Present in WatchList");
            responseObj.put("errMessage", "");
            responseObj.put("actions", new ArrayList<>());
        }

        return responseObj;
        
    }
    
    /**
     * Does not trigger the lazy load. It expects an earlier call to have filled the cached config;
     * if the field is still null, the put throws and the error is only logged.
     */
    public static void updateNewActiveId(long newActiveId)
    {
        try
        {
            DBManager dBManager = DBManagerFactory.getDBManagerInstance();
            CrudRepository crud = dBManager.getRepository();
            
            // Sets or replaces newActiveId on the cached document, so later writes from
            // addToWatchList or deleteFromWatchList carry the value along.
            roboAssistantConfigJsonObject.put("newActiveId", newActiveId);
            
            String id = new org.json.JSONObject(roboAssistantConfigJsonObject.get("_id").toString()).get("$oid").toString();
            crud.update("RoboassistantDashboardList", id, String.valueOf(roboAssistantConfigJsonObject), null);
            log.trace("newActiveId updated successfully");
        }
        catch (Exception e)
        {
            log.error("Exception occurred while updating newActiveId: {}", e);
        }
        
    }
    
    /**
     * This method register headless browser details to node service
     *
     * @param registerHeadlessBrowserRequest
     * @return boolean
     */
    public static boolean registerHeadlessBrowser(RegisterHeadlessBrowserRequest registerHeadlessBrowserRequest) {
        try {
            log.trace("Registering Headless Browser");
            // Builds the node service endpoint from the protocol, IP and port constants. The
            // request DTO is sent as the JSON POST payload.
            String url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + ":" + Constants.NODE_PORT + "/multi-node/api/registerHeadless";

            Request request = new Request();
            request.setUrl(url);
            request.setPayload(CommonUtility.convertToJSON(registerHeadlessBrowserRequest));
            log.debug("Register headless browser request : {}", request.toString());

            HashMap<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
            log.debug("Register headless browser response : {}", resp.toString());

            // The status code from the response map is parsed from its string form. Only 200
            // counts as success, and any exception, including a missing or non-numeric statusCode,
            // yields false.
            int responseCode = Integer.parseInt(String.valueOf(resp.get("statusCode")));
            if (responseCode != 200) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            log.error("Exception occur while registering headless browser : {}", e);
            return false;
        }
    }
    
    /**
     * This method watch dashboard
     *
     * @param watchDashboardDTO
     */
    public static void watchDashboard(WatchDashboardDTO watchDashboardDTO) {

        log.trace("Forming Action List To Watch Dashboard");
        // The same base URL is used by all three action-list builders; only the steps after Browse
        // differ.
        String url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + ":" + Constants.NODE_PORT + "/UnifiedDashboard/";
        String dateTime = CommonUtility.getFileContent("/home/dashmon.properties", "pastMovingDataTime");
        // The flag is true only when the property exists and is not "live" in any letter case. For
        // example "live" or "LIVE" gives false, a missing key (null) gives false, and any other
        // value gives true; the Login step receives it as a string.
        boolean isPrevDateTimeAvailable = dateTime != null && !dateTime.equalsIgnoreCase("live") ? true : false;
        List<ActionObject> actionObjectList = new ArrayList<>();

        JSONObject functionObject = new JSONObject();

        functionObject.put("functionName", "Browse");
        functionObject.put("url", url);
        // A single JSONObject is cleared and refilled for each step, and parseLogic is called
        // right after each fill, so every call sees only that step's keys. The list it returns
        // replaces the local one, keeping the steps in call order.
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);

        functionObject.clear();
        functionObject.put("functionName", "Login");
        functionObject.put("isPrevDateTimeAvailable", String.valueOf(isPrevDateTimeAvailable));
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);

        functionObject.clear();
        functionObject.put("functionName", "OpenDashboard");
        functionObject.put("dashboardPath", watchDashboardDTO.getDashboardPath());
        functionObject.put("location", "dashboard");
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);

        functionObject.clear();
        functionObject.put("functionName", "appliedTimeFilter");
        functionObject.put("location", "dashboard");
        functionObject.put("timePeriod", watchDashboardDTO.getDuration());
        // The time-filter step is added only for a non-empty duration. With an empty string the
        // dashboard is opened without changing its time period.
        if (!(watchDashboardDTO.getDuration().isEmpty())) {
            actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        }
        log.debug("Watch dashboard action list : {}", actionObjectList);
        log.trace("Launching New Thread To Perform Action To Watch Dashboard ");
        // The browser runs on its own unmanaged thread, so this method returns before the
        // dashboard is open and reports no launch errors to its caller.
        Thread object = new Thread(new Multithreading(watchDashboardDTO, actionObjectList));
        object.start();

    }
    
    
     /**
      * Returns the generated task id even when building or launching fails; the failure is only
      * logged. The same id is passed to the browser thread, so callers can match it with later
      * results.
      */
     public static String openCompareDashboard(JSONObject object,Map<String,String> header) {
          UUID uuid = UUID.randomUUID();
        try {
            log.trace("Watching Compare Dashboard");
           
             // The dashboard name from the request becomes the dashboard path used by the
             // OpenDashboard step. The literal string "null" and the task id fill the remaining
             // constructor arguments.
             WatchDashboardDTO watchDashboardDTO=new WatchDashboardDTO("/home/bin/chromedriver",object.get("dashboardName").toString(),"null",uuid.toString()); 
            
            log.debug("Watch compare Dashboard DTO : {}", watchDashboardDTO.toString());
            watchCompareDashboard(watchDashboardDTO,object,header,uuid);
        } catch (Exception e) {
            log.error("Exception occur while watching compare dashboard : {}", e);
        }
        return uuid.toString();
    }
     
    /**
     * This method watch compare dashboard
     *
     * @param watchDashboardDTO
     */
    public static void watchCompareDashboard(WatchDashboardDTO watchDashboardDTO, JSONObject object, Map<String, String> headers, UUID taskId) 
    {

        // Builds Browse, RegisterProductKey, OpenDashboard, then CompareDashboard. It needs tr1,
        // tr2 and session in the request and a cctx header; a missing key or a non-numeric test
        // run throws before the thread starts, and openCompareDashboard logs it.
        log.trace("Forming Action List To Watch Dashboard");
        System.out.println("These are the headers for  {} " + headers);
        String url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + ":" + Constants.NODE_PORT + "/UnifiedDashboard/";
        String dateTime = CommonUtility.getFileContent("/home/dashmon.properties", "pastMovingDataTime");
       
        boolean isPrevDateTimeAvailable = dateTime != null && !dateTime.equalsIgnoreCase("live") ? true : false;
        List<ActionObject> actionObjectList = new ArrayList<>();
        
        JSONObject functionObject = new JSONObject();
        
        functionObject.put("functionName", "Browse");
        functionObject.put("url", url);
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        
        functionObject.clear();
        functionObject.put("functionName", "RegisterProductKey");
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        
        functionObject.clear();
        functionObject.put("functionName", "OpenDashboard");
        functionObject.put("dashboardPath", watchDashboardDTO.getDashboardPath());
        functionObject.put("location", "dashboard");
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        
        
        functionObject.clear();
        functionObject.put("functionName", "CompareDashboard");
        // Both test runs are handed to the CompareDashboard step as they arrived, with no
        // conversion.
        functionObject.put("tr2", object.get("tr2"));
        functionObject.put("tr1", object.get("tr1"));
        functionObject.put("location", "dashboard");
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        
        // The two test runs replace the previous contents before the browser starts, so widget
        // responses for either run pass the testrunArray check while responses for earlier runs
        // are dropped.
        testrunArray.clear();
        testrunArray.add(Integer.parseInt(object.get("tr1").toString()));
        testrunArray.add(Integer.parseInt(object.get("tr2").toString()));

        
        // Persists the request session into the properties file and sets the global CCTX from the
        // header. Both are process-wide, so the latest open or compare call decides them for every
        // browser.
        CommonUtility.updateFileContent("/home/dashmon.properties", "session", object.get("session").toString());
        Constants.CCTX=headers.get("cctx");
        log.debug("Watch compare dashboard action list : {}", actionObjectList);
        log.trace("Launching New Thread To Perform Action To Watch compare Dashboard ");
        // Uses the constructor that takes the task id and the true flag, unlike the system-default
        // path in watchDashboard(WatchDashboardDTO).
        Thread thread = new Thread(new Multithreading(watchDashboardDTO, actionObjectList, taskId, true));
        thread.start();
        
        
    
    }
    
    /**
     * Same flow as openCompareDashboard for a single test run: builds the DTO from dashboardName,
     * launches it, and returns the task id whether or not launching succeeded.
     */
    public static String openDashboard(JSONObject object,Map<String,String> headers) {
      UUID uuid = UUID.randomUUID();
        try {
            log.trace("Watching Compare Dashboard");
            
            WatchDashboardDTO watchDashboardDTO = new WatchDashboardDTO("/home/bin/chromedriver", object.get("dashboardName").toString(), "null",uuid.toString());
            log.debug("Watch Dashboard DTO : {}", watchDashboardDTO.toString());
            watchDashboard(watchDashboardDTO, object,headers,uuid);
        } catch (Exception e) {
            log.error("Exception occur while watching the dashboard : {}", e);
        }
        return uuid.toString();
    }

    /**
     * This method watch dashboard
     *
     * @param watchDashboardDTO
     */
    public static void watchDashboard(WatchDashboardDTO watchDashboardDTO, JSONObject object,Map<String,String> headers, UUID taskId) 
    {

        // Builds Browse, RegisterProductKey, changeTestRun, then OpenDashboard. It needs testRun
        // and session in the request and a cctx header; missing or non-numeric values throw to
        // openDashboard before any thread starts.
        log.trace("Forming Action List To Watch Dashboard");
        String url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + ":" + Constants.NODE_PORT + "/UnifiedDashboard/";
      System.out.println("URL IS " + url );
        String dateTime = CommonUtility.getFileContent("/home/dashmon.properties", "pastMovingDataTime");
        boolean isPrevDateTimeAvailable = dateTime != null && !dateTime.equalsIgnoreCase("live") ? true : false;
        List<ActionObject> actionObjectList = new ArrayList<>();
        
        JSONObject functionObject = new JSONObject();
        
        functionObject.put("functionName", "Browse");
        functionObject.put("url", url);
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        
        functionObject.clear();
        functionObject.put("functionName", "RegisterProductKey");
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        
        functionObject.clear();
        // The test run is switched before the dashboard is opened, so the dashboard's first data
        // calls are made for the requested run.
        functionObject.put("functionName", "changeTestRun");
        functionObject.put("testRun",object.get("testRun"));
        functionObject.put("location", "dashboard");
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
       
        functionObject.clear();
        functionObject.put("functionName", "OpenDashboard");
        functionObject.put("dashboardPath", watchDashboardDTO.getDashboardPath());
        functionObject.put("location", "dashboard");
        actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);
        
        // Only this one test run stays in the filter, so widget data from a compare session's runs
        // is ignored from now on.
        testrunArray.clear();
        testrunArray.add(Integer.parseInt(object.get("testRun").toString()));

        
        CommonUtility.updateFileContent("/home/dashmon.properties", "session", object.get("session").toString());
        Constants.CCTX=headers.get("cctx");
        log.debug("Watch  dashboard action list : {}", actionObjectList);
        log.trace("Launching New Thread To Perform Action To Watch  Dashboard ");
        Thread thread = new Thread(new Multithreading(watchDashboardDTO, actionObjectList,taskId,true));
        thread.start();
    

    }
    /**
     * Handles only dashboard-load payloads, like the first branch of manageData, and does not
     * check the op type. It always returns true; any parse failure or unknown browser is logged
     * and leaves the roll-up map unchanged.
     */
    public static boolean manageDashboardLoadCallData(Object data) 
    {

        try 
        {
            log.trace("Managing Time Series Data Stream");
            String dataString = CommonUtility.convertToJSON(data);
            org.json.JSONObject dataObject = new org.json.JSONObject(dataString);
            Gson gson = new Gson();

            RequestAttribute requestAttribute = gson.fromJson(dataObject.get("requestAttribute").toString(), RequestAttribute.class);
            log.trace("Data call type information : {}", requestAttribute.toString());

            HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMap = HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap();
            // The browser is found by the cctx primary key in the request attribute. An
            // unregistered key gives null, and the trace call then throws into the catch.
            HeadlessBrowserInfo headlessBrowserInfo = headlessBrowserInfoHashMap.get(requestAttribute.getCctx().getPk());
            log.trace("Headless browser info : {}", headlessBrowserInfo.toString());

          
            log.trace("Dashboard Load Call");
            org.json.JSONObject favouriteNameObject = dataObject.getJSONObject("favNameCtx");
            // The favourite path is path plus "/" plus name. For example path "/Ops/Web" and name
            // "Main" give "/Ops/Web/Main", which matches a watched name of "Web/Main" because the
            // check below is a substring test.
            String favouritePath = favouriteNameObject.getString("path") + "/" + favouriteNameObject.getString("name");

            log.debug(" Favourite Path : {} | Watching Dashboard Path : {}", favouritePath, headlessBrowserInfo.getDashboardName());

            if (favouritePath.contains(headlessBrowserInfo.getDashboardName())) 
            {
                org.json.JSONArray dashboardWidgetList = dataObject.getJSONObject("favDetailCtx").getJSONArray("widgets");
                // The browser's existing roll-up map is passed in and updated in place, so widgets
                // not in this payload keep their earlier entries.
                HashMap<String, List<List<Short>>> rollUpByMap = getRollUpByMapForFavourite(dashboardWidgetList, headlessBrowserInfo.getRollUpByMap());

                log.debug("Roll up by map : {}", rollUpByMap.toString());

                headlessBrowserInfo.setRollUpByMap(rollUpByMap);
                // The info object was already changed in place; putting it back and setting the
                // map again stores the same references.
                headlessBrowserInfoHashMap.put(requestAttribute.getCctx().getPk(), headlessBrowserInfo);
                HeadlessBrowserDashboardMap.setHeadlessBrowserInfoHashMap(headlessBrowserInfoHashMap);
                
            }
        } catch (Exception e) 
        {
            log.error("Exception occur in 'manageDashboardLoadCallData' while managing time series data stream  : {}", e);
        }

        // Returns true on every path, so the result cannot signal whether the payload was used.
        return true;
    }
    /**
     * Takes an already typed response, unlike manageData which deserializes one. It filters by
     * substring match on the favourite path and by the test run of the first data item, then
     * chooses a full or incremental call. It always returns true and logs any failure.
     */
    public static boolean manageWidgetLoadCallData(DataResponseDTO data) 
    {
        try 
        {   
            log.trace("Managing Time Series Data Stream");
            // Parse the JSON response
            String dataString = CommonUtility.convertToJSON(data);
            org.json.JSONObject dataObject = new org.json.JSONObject(dataString);
            Gson gson = new Gson();
            RequestAttribute requestAttribute = data.getRequestAttribute();
 
            log.trace("Data call type information : {}", requestAttribute.toString());

            HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMap = HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap();
            
            // Retrieve headless browser info based on cctx key
            HeadlessBrowserInfo headlessBrowserInfo = headlessBrowserInfoHashMap.get(requestAttribute.getCctx().getPk());
            log.trace("Headless browser info : {}", headlessBrowserInfo.toString());

            
            log.trace("Widget Load Call");
            String favouritePath = requestAttribute.getFavNamePath();
            Integer tr = 0;
            if (favouritePath.contains(headlessBrowserInfo.getDashboardName()))
            {
                // Only the first data item of the first graph is checked. The whole response is
                // accepted or dropped on that test run, and an empty list throws into the catch.
                tr = data.getGrpData().getMFrequency().get(0).getData().get(0).getTr();
                
                if (testrunArray.contains(tr)) {

                    // Roll-up map keys come from each widget's "name" field, so the widget key is
                    // the widget name, as in manageData.
                    DashboardAndWidgetInformation dashboardAndWidgetInformation = new DashboardAndWidgetInformation(headlessBrowserInfo.getDashboardName(), requestAttribute.getWidgetName(), headlessBrowserInfo.getConversationId(), requestAttribute.getTr(), headlessBrowserInfo.getDuration());
                    log.trace("Dashboard and widget information : {}", dashboardAndWidgetInformation.toString());
                    
                    // A non-zero end time marks a full data call; zero marks an incremental one
                    // that appends new points to series already in the cache.
                    if (requestAttribute.getDuration().getEt() != 0) 
                    {
                        log.trace("Full Data Call");
                        
                        // The window length is et minus st in the units the request carries.
                        // fullDataCall divides it by the sample interval to size the timestamp
                        // array.
                        long timediff = requestAttribute.getDuration().getEt() - requestAttribute.getDuration().getSt();
                        fullDataCall(data, dashboardAndWidgetInformation, headlessBrowserInfo, genericThreadPoolService, timediff);
                    } else 
                    {
                        log.trace("Incremental Data Call");
                        incrementalDataCall(data, dashboardAndWidgetInformation, headlessBrowserInfo, genericThreadPoolService);
                    }

                }
            }
        } catch (Exception e) 
        {
            log.error("Exception occur while managing time series data stream : {}", e);
        }

        return true;
    }
    
    /**
     * Dispatches on the op type. Dashboard load records roll-up codes exactly as
     * manageDashboardLoadCallData does; widget load filters and routes data exactly as
     * manageWidgetLoadCallData does. Other op types are parsed and then ignored. It always returns
     * true.
     */
    public static boolean manageData(Object data) 
    {

        try 
        {
            log.trace("Managing Time Series Data Stream");

            String dataString = CommonUtility.convertToJSON(data);
            org.json.JSONObject dataObject = new org.json.JSONObject(dataString);
            Gson gson = new Gson();

            RequestAttribute requestAttribute = gson.fromJson(dataObject.get("requestAttribute").toString(), RequestAttribute.class);
            log.trace("Data call type information : {}", requestAttribute.toString());

            HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMap = HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap();
            HeadlessBrowserInfo headlessBrowserInfo = headlessBrowserInfoHashMap.get(requestAttribute.getCctx().getPk());
            log.trace("Headless browser info : {}", headlessBrowserInfo.toString());

            if (requestAttribute.getOpType() == Constants.DASHBOARD_LOAD_OPTYPE) 
            {
                log.trace("Dashboard Load Call");
                org.json.JSONObject favouriteNameObject = dataObject.getJSONObject("favNameCtx");
                String favouritePath = favouriteNameObject.getString("path") + "/" + favouriteNameObject.getString("name");

                log.debug(" Favourite Path : {} | Watching Dashboard Path : {}", favouritePath, headlessBrowserInfo.getDashboardName());

                if (favouritePath.contains(headlessBrowserInfo.getDashboardName())) 
                {
                    org.json.JSONArray dashboardWidgetList = dataObject.getJSONObject("favDetailCtx").getJSONArray("widgets");
                    HashMap<String, List<List<Short>>> rollUpByMap = getRollUpByMapForFavourite(dashboardWidgetList, headlessBrowserInfo.getRollUpByMap());

                    log.debug("Roll up by map : {}", rollUpByMap.toString());

                    headlessBrowserInfo.setRollUpByMap(rollUpByMap);
                    headlessBrowserInfoHashMap.put(requestAttribute.getCctx().getPk(), headlessBrowserInfo);
                    HeadlessBrowserDashboardMap.setHeadlessBrowserInfoHashMap(headlessBrowserInfoHashMap);
                }
            } else if (requestAttribute.getOpType() == Constants.WIDGET_LOAD_OPTYPE) 
            {
                log.trace("Widget Load Call");
                DataResponseDTO dataResponseDTO;
                String favouritePath = requestAttribute.getFavNamePath();
                Integer tr = 0;
                if (favouritePath.contains(headlessBrowserInfo.getDashboardName())) 
                {
                    // The same JSON text is deserialized a second time, now into the full
                    // DataResponseDTO, and only after the path check passes, so unrelated widgets
                    // skip this cost.
                    dataResponseDTO = gson.fromJson(dataString, DataResponseDTO.class);
                    tr = dataResponseDTO.getGrpData().getMFrequency().get(0).getData().get(0).getTr();
                    
                    if (testrunArray.contains(tr)) {

                        DashboardAndWidgetInformation dashboardAndWidgetInformation = new DashboardAndWidgetInformation(headlessBrowserInfo.getDashboardName(), requestAttribute.getWidgetName(), headlessBrowserInfo.getConversationId(), requestAttribute.getTr(), headlessBrowserInfo.getDuration());
                        log.trace("Dashboard and widget information : {}", dashboardAndWidgetInformation.toString());

                        if (requestAttribute.getDuration().getEt() != 0) 
                        {
                            log.trace("Full Data Call");
                            System.out.println("Full Data Call :: " + dataResponseDTO.getRequestAttribute().getWidgetId() + " - " + dataResponseDTO.getRequestAttribute().getWidgetName() + " - " + dataResponseDTO.getRequestAttribute().getTr());
                            long timediff = requestAttribute.getDuration().getEt() - requestAttribute.getDuration().getSt();
                            fullDataCall(dataResponseDTO, dashboardAndWidgetInformation, headlessBrowserInfo, genericThreadPoolService, timediff);
                        } else 
                        {
                            log.trace("Incremental Data Call");
                            incrementalDataCall(dataResponseDTO, dashboardAndWidgetInformation, headlessBrowserInfo, genericThreadPoolService);
                        }

                    }
                }
            }

        } catch (Exception e) 
        {
            log.error("Exception occur while managing time series data stream : {}", e);
        }

        return true;
    }

    /**
     * This method fetch roll up by on the basis of dashboard favourite call
     *
     * @param dashboardWidgetList
     * @param rollUpByMap
     * @return HashMap
     */
    private static HashMap<String, List<List<Short>>> getRollUpByMapForFavourite(org.json.JSONArray dashboardWidgetList, HashMap<String, List<List<Short>>> rollUpByMap) 
    {

        try {
            log.trace("Fetching Roll Up By Map");
            // Each widget's "name" is the key, and the value holds one roll-up list per entry of
            // dataCtx.gCtx, in gCtx order. That order lets the gctxIndex of a metric in a response
            // pick its list. For example gCtx [{rollUpBy:[0,2]},{rollUpBy:[1]}] gives [[0,2],[1]].
            for (int objIndex = 0; objIndex < dashboardWidgetList.length(); objIndex++) {
                Object dashboardWidget = dashboardWidgetList.getJSONObject(objIndex);
                String widgetId = new org.json.JSONObject(dashboardWidget.toString()).getString("name");
                org.json.JSONArray graphContexts = new org.json.JSONObject(dashboardWidget.toString()).getJSONObject("dataCtx").getJSONArray("gCtx");

                List<List<Short>> rollUpByArray = new ArrayList<>();

                for (int index = 0; index < graphContexts.length(); index++) {
                    org.json.JSONArray rollUpByJSONArray = new org.json.JSONObject(graphContexts.get(index).toString()).getJSONObject("mOpSpec").getJSONArray("rollUpBy");

                    List<Short> rollUpBy = new ArrayList<>();

                    for (int rollUpIndex = 0; rollUpIndex < rollUpByJSONArray.length(); rollUpIndex++) {
                        // Each code is read through its string form, so numeric and numeric-string
                        // entries both work, but a value outside the short range throws.
                        rollUpBy.add(Short.valueOf(rollUpByJSONArray.get(rollUpIndex).toString()));
                    }
                    rollUpByArray.add(rollUpBy);
                }
                // A widget already in the map is replaced by the new lists rather than merged.
                rollUpByMap.put(widgetId, rollUpByArray);
            }
            log.trace("Roll up by map : {}", rollUpByMap.toString());
        } catch (Exception e) {
            // A failure stops at the widget being read. Widgets stored before it stay updated, and
            // the partly filled map is still returned.
            log.error("Exception occur while fetching roll up by map : {}", e);
        }
        return rollUpByMap;
    }
    
    /**
     * This method fetches the series for each roll up after some time
     * @param fullDataSeries
     * @param timestamp
     * @param startTime
     * @param interval
     * @return List
     */
    private static List<double []> getSeriesForEachRollUpAfterTimestamp(List<double []> fullDataSeries, long timestamp, long startTime, int interval)
    {
        // Integer division counts whole intervals between the series start and the given time. For
        // example startTime 0, interval 60000 and timestamp 180000 skip 3 samples, so a 5-sample
        // series keeps its last 2.
        long sampleToSkip = (timestamp - startTime)/interval;
        List<double []> dataSeries = new ArrayList<>();
        
        // A timestamp before the start would give a negative skip, so the whole series is kept
        // instead.
        if(sampleToSkip <= 0)
            sampleToSkip = 0;
        
        for(double[] series : fullDataSeries)
        {
            // When every sample is already covered, an empty array is added rather than nothing,
            // so the output stays index-aligned with the roll-up list.
            if(sampleToSkip >= series.length)
            {
                dataSeries.add(new double[]{});
                continue;
            }
            
            // Returns new arrays holding only the samples after the skipped ones, leaving the
            // response arrays unchanged.
            dataSeries.add(Arrays.copyOfRange(series, (int)sampleToSkip, series.length));
        }
        
        return dataSeries;
    }

    /**
     * This method fetch series with respect to roll up by
     *
     * @param responseMetricData
     * @param rollUpByList
     * @return List
     */
    private static List<double[]> getSeriesForEachRollUp(ResponseMetricData responseMetricData, List<Short> rollUpByList) 
    {

        log.trace("Fetch Series With Respect To Roll Up By List");

        List<double[]> dataSeries = new ArrayList<>();

        // Produces one entry per roll-up code, in the same order, so index i of the result belongs
        // to rollUpByList.get(i).
        for (short rollUpBy : rollUpByList) {
            double[] series = null;
            // The code is an index into the ROLL_UP_BY names, and a code outside that array
            // throws. STANDARD_DEVIATION takes the sum-of-squares array, and a name matching no
            // case leaves a null entry in its slot.
            switch (Constants.ROLL_UP_BY[rollUpBy]) {
                case "AVERAGE":
                    series = responseMetricData.getAvg();
                    break;
                case "COUNT":
                    series = responseMetricData.getCount();
                    break;
                case "MIN":
                    series = responseMetricData.getMin();
                    break;
                case "MAX":
                    series = responseMetricData.getMax();
                    break;
                case "STANDARD_DEVIATION":
                    series = responseMetricData.getSumSquare();
                    break;
                case "SUM_COUNT":
                    series = responseMetricData.getSumCount();
                    break;
                default:
                    break;
            }
            dataSeries.add(series);
            log.trace("Data series with respect to the roll up by list : {}", Arrays.toString(dataSeries.toArray()));
        }
        return dataSeries;
    }
    
    
    /**
     * This method process full data response and forward it to anomaly
     * detection service
     *
     * @param dataResponseDTO
     * @param dashboardAndWidgetInformation
     * @param headlessBrowserInfo
     * @param genericThreadPoolService
     * @param timediff
     */
    private static void fullDataCall(DataResponseDTO dataResponseDTO, DashboardAndWidgetInformation dashboardAndWidgetInformation, HeadlessBrowserInfo headlessBrowserInfo, GenericThreadPoolService genericThreadPoolService, long timediff) 
    {

        try {
            log.trace("Processing Full Data Call");

            // The cache instance is chosen by the dashboard and widget information, so each
            // watched widget keeps its own set of metric series.
            TimeSeriesCacheManager instance = TimeSeriesCacheManager.getInstance();
            TimeSeriesCache cacheInstance = instance.getCacheInstance(dashboardAndWidgetInformation);

            List<ResponseGraphData> responseGraphDataList = dataResponseDTO.getGrpData().getMFrequency();

            for (ResponseGraphData responseGraphData : responseGraphDataList) 
            {
                TimeStampDetails timeStampDetails = responseGraphData.getTsDetail();

                // The frequency times 1000 gives the interval used for all time arithmetic below.
                // For example frequency 60 gives 60000.
                int interval = timeStampDetails.getFrequency() * 1000;
                long startTime = timeStampDetails.getSt();
                // The long cast comes before the multiply so the product cannot overflow int. With
                // st 0, interval 60000 and count 10, endTime is 600000.
                long endTime = startTime + (long) interval * timeStampDetails.getCount();

                // The timestamp array covers the request window, not just the samples returned.
                // For example a window of 3600000 with interval 60000 gives 60 slots: st, st+60000
                // and so on up to st+59*60000.
                int maxSamples = (int)(timediff/interval);
                
                long[] timestamps = new long[maxSamples];
                for (int i = 0; i < maxSamples; i++) 
                {
                    timestamps[i] = startTime + (long) i * interval;
                }

                List<ResponseMetricData> responseMetricDataList = responseGraphData.getData();

                for (ResponseMetricData responseMetricData : responseMetricDataList) {

                    MeasureCtx measureCtx = responseMetricData.getMeasure();
                    byte gctxIndex = responseMetricData.getGctxIndex();

                    // Widgets without roll-up codes, such as those whose dashboard-load call was
                    // never seen, are skipped rather than failing.
                    if (headlessBrowserInfo.getRollUpByMap().get(dashboardAndWidgetInformation.getWidgetId()) == null) {
                        continue;
                    }

                    // The metric's gctxIndex picks the roll-up list recorded at that position of
                    // the widget's gCtx array.
                    List<Short> rollUpByList = headlessBrowserInfo.getRollUpByMap().get(dashboardAndWidgetInformation.getWidgetId()).get(gctxIndex);
                    List<double[]> dataSeries = getSeriesForEachRollUp(responseMetricData, rollUpByList);
                    for (int index = 0; index < rollUpByList.size(); index++) 
                    {
                        // One MetricInformation, and so one cache entry, exists per metric,
                        // subject, tags, roll-up code and test run. Each roll-up of the same
                        // metric is tracked as its own series.
                        MetricInformation metricInformation = new MetricInformation(measureCtx.getMgId(), measureCtx.getMg(), measureCtx.getMetricId(), measureCtx.getMetric(), responseMetricData.getSubject(), responseMetricData.getgTags(), rollUpByList.get(index), responseMetricData.getSummary(), responseMetricData.getGlbMetricId(), responseMetricData.getTr());
                        
                        // A miss means this series has not been seen for this widget, so the whole
                        // returned range seeds a new cache entry. A hit means only samples after
                        // the cached end time are appended.
                        TimeSeriesData timeSeriesData = cacheInstance.getFromCache(metricInformation);
                        if (timeSeriesData == null) {
                            
                            //cache size = 0 ; anomaly detector no series data
                            AnomalyDetector anomalyDetector = new AnomalyDetector();
                            DetectAnomalyService detectAnomalyService = new DetectAnomalyService();
                            // full data series from start time to current time       
                            
                            TimeSeriesData newTimeSeriesData = new TimeSeriesData(timestamps, dataSeries.get(index), maxSamples, interval, startTime, endTime, 0,0, timeStampDetails.getCount() - 1, //updated sample index as full data from DD
                                    metricInformation, dashboardAndWidgetInformation, anomalyDetector, detectAnomalyService);
                            log.debug("Time Series Data : {}", newTimeSeriesData);
                            // The detector is set up from the new series before the series is
                            // cached and before any anomaly check is queued.
                            anomalyDetector.createAnomalyDetector(newTimeSeriesData);
                            
                            cacheInstance.addToCache(metricInformation, newTimeSeriesData);
                            // The check runs on the shared pool with the full series length. The
                            // guard logs instead of submitting when the service or the series is
                            // null.
                            Runnable runnable = () -> {
                                if(newTimeSeriesData.getDetectAnomalyService() != null && newTimeSeriesData.getSeries() != null)
                                    newTimeSeriesData.getDetectAnomalyService().submitForCheckAnomaly(newTimeSeriesData, newTimeSeriesData.getSeries().length);
                                else
                                    log.error("Not sending to detect anomaly as Time Series Data is null: {}", newTimeSeriesData);
                            };
                            genericThreadPoolService.executeTask(runnable);
                        } else 
                        {
                            // cache size > 0 
                            long endSampleTime = timeSeriesData.getEndSampleTime();
                            
                            // The remainder is computed from the cached end sample time, so
                            // samples the cache already holds are not appended again when
                            // overlapping full calls arrive.
                            List<double[]> remainingDataSeries = getSeriesForEachRollUpAfterTimestamp(dataSeries, endSampleTime, startTime, interval);
                            
                            // Only this roll-up's remaining samples belong to this metric's series.
                            int currIndex = index;

                            // Points are appended before the check is queued, and the count passed
                            // to the check equals the number of points just appended.
                            updateSeriesInCache(remainingDataSeries.get(currIndex), cacheInstance, metricInformation);

                            Runnable runnable = () -> timeSeriesData.getDetectAnomalyService().submitForCheckAnomaly(timeSeriesData, remainingDataSeries.get(currIndex).length);
                            genericThreadPoolService.executeTask(runnable);
                        }

                        // When the browser has a comparison id, the cached series, new or updated,
                        // is also handed to CompareDashboardService after this roll-up is
                        // processed.
                        if (headlessBrowserInfo.getTimeSeriesComparissionId() != null) {
                            CompareDashboardService.getDataFromCache(cacheInstance.getFromCache(metricInformation), headlessBrowserInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends processing for the rest of this response; roll-ups already handled
            // stay cached and queued.
            log.error("Exception occur while processing full data call", e);
        }

        
    }
    
    /**
     * This method add the series for each point in time series cache
     *
     * @param series
     * @param cacheInstance
     * @param metricInformation
     */
    private static void updateSeriesInCache(double[] series, TimeSeriesCache cacheInstance, MetricInformation metricInformation)
    {
        log.trace("Updating Series For Each Point In Time Series Cache");
       // Appends points one at a time in array order, so the cache sees them in time order. An
       // empty array changes nothing.
       for (double point : series) 
        {
            cacheInstance.updateSeriesInCache(metricInformation, point);
        }
    }

    /**
     * This method process incremental data response and forward it to anomaly
     * detection service
     *
     * @param dataResponseDTO
     * @param dashboardAndWidgetInformation
     * @param headlessBrowserInfo
     * @param genericThreadPoolService
     */
    private static void incrementalDataCall(DataResponseDTO dataResponseDTO, DashboardAndWidgetInformation dashboardAndWidgetInformation, HeadlessBrowserInfo headlessBrowserInfo, GenericThreadPoolService genericThreadPoolService) 
    {

        try {
            log.trace("Processing Incremental Data Call");
            // Relies on a dashboard-load call having stored this widget's roll-up map and on a
            // full data call having created each series. A missing roll-up entry throws here and
            // stops the whole response.
            TimeSeriesCacheManager instance = TimeSeriesCacheManager.getInstance();
            TimeSeriesCache cacheInstance = instance.getCacheInstance(dashboardAndWidgetInformation);

            List<ResponseGraphData> responseGraphDataList = dataResponseDTO.getGrpData().getMFrequency();

            for (ResponseGraphData responseGraphData : responseGraphDataList) 
            {
                List<ResponseMetricData> responseMetricDataList = responseGraphData.getData();

                for (ResponseMetricData responseMetricData : responseMetricDataList) {

                    MeasureCtx measureCtx = responseMetricData.getMeasure();
                    byte gctxIndex = responseMetricData.getGctxIndex();
                    List<Short> rollUpByList = headlessBrowserInfo.getRollUpByMap().get(dashboardAndWidgetInformation.getWidgetId()).get(gctxIndex);
                    List<double[]> dataSeries = getSeriesForEachRollUp(responseMetricData, rollUpByList);
                    log.debug("Metric Information : {}", measureCtx.toString());
                    log.trace("Data Series : {}", Arrays.toString(dataSeries.toArray()));
                    for (int index = 0; index < rollUpByList.size(); index++) {

                        int currIndex = index;
                        MetricInformation metricInformation = new MetricInformation(measureCtx.getMgId(), measureCtx.getMg(), measureCtx.getMetricId(), measureCtx.getMetric(), responseMetricData.getSubject(), responseMetricData.getgTags(), rollUpByList.get(index), responseMetricData.getSummary(), responseMetricData.getGlbMetricId(), responseMetricData.getTr());
                        // All new points for this roll-up are appended to the cached series before
                        // it is fetched, so the queued check sees the updated series.
                        updateSeriesInCache(dataSeries.get(currIndex), cacheInstance, metricInformation);

                        TimeSeriesData timeSeriesData = cacheInstance.getFromCache(metricInformation);
                        // The lambda needs an effectively final index, hence the currIndex copy.
                        // The length passed is the number of points just appended.
                        Runnable runnable = () -> timeSeriesData.getDetectAnomalyService().submitForCheckAnomaly(timeSeriesData, dataSeries.get(currIndex).length);
                        genericThreadPoolService.executeTask(runnable);
                    }
                }
            }
        } catch (Exception e) 
        {
            log.error("Exception occur while processing incremental data call : {}", e);
        }

    }
    
    /**
     * This method will replay from the particular date and time
     *
     * @param dateTime
     */
    public static boolean replayFromDateTime(String dateTime) {

        try {
            // The new time is written first because watchDashboard reads it when the browsers are
            // reopened. Any value other than "live" then makes the Login step get true for
            // isPrevDateTimeAvailable.
            CommonUtility.updateFileContent("/home/dashmon.properties", "pastMovingDataTime", dateTime);

            HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMap = HeadlessBrowserDashboardMap.getHeadlessBrowserInfoHashMap();
            // A copy, since closing removes each browser from the map while this list is walked and
            // the restart still needs all of them.
            Collection<HeadlessBrowserInfo> headlessBrowserInfoList = new ArrayList<>(headlessBrowserInfoHashMap.values());
            
            // Browsers are closed, then caches, health and notifications are cleared, then the
            // same dashboards are reopened. The reopened browsers therefore start with empty
            // caches instead of adding to the old series.
            closeAllHeadlessBrowsers(headlessBrowserInfoHashMap, headlessBrowserInfoList);
            cleanAllData();
            restartAllHeadlessBrowsers(headlessBrowserInfoList);
            return true;
        } catch (Exception e) {
            // Any failure returns false with nothing logged, and steps already done, such as the
            // property write or browser closes, are not rolled back.
            return false;
        }
    }
     
    /**
     * This method will restart all headless browser
     *
     * @param headlessBrowserInfoList
     */
    private static void restartAllHeadlessBrowsers(Collection<HeadlessBrowserInfo> headlessBrowserInfoList)
    {
        // Each browser reopens its dashboard with the duration it was watching, through the
        // system-default watchDashboard overload.
        for (HeadlessBrowserInfo headlessBrowserInfo : headlessBrowserInfoList) 
        {
            WatchDashboardDTO watchDashboardDTO = new WatchDashboardDTO("/home/bin/chromedriver", headlessBrowserInfo.getDashboardName(), headlessBrowserInfo.getDuration());
            watchDashboard(watchDashboardDTO);
        }
        
        // When no browsers were open, the default dashboards from the stored config are started
        // instead, so replay still opens something.
        if(headlessBrowserInfoList.isEmpty())
            watchSystemDefaultDashboard();
    }
    
    /**
     * This method will restart all headless browser
     *
     * @param headlessBrowserInfoList
     */
    private static void restartAllHeadlessBrowsers(Collection<HeadlessBrowserInfo> headlessBrowserInfoList, String timePeriod) {
        // Like the other overload, but it applies one time period to every dashboard and does not
        // fall back to the default list when the list is empty.
        for (HeadlessBrowserInfo headlessBrowserInfo : headlessBrowserInfoList) {
            WatchDashboardDTO watchDashboardDTO = new WatchDashboardDTO("/home/bin/chromedriver", headlessBrowserInfo.getDashboardName(), timePeriod);
            watchDashboard(watchDashboardDTO);
        }
    }

    /**
     * This method will close all headless browser instances
     *
     * @param headlessBrowserInfoHashMap
     * @param headlessBrowserInfoList
     */
    private static void closeAllHeadlessBrowsers(HashMap<String, HeadlessBrowserInfo> headlessBrowserInfoHashMap, Collection<HeadlessBrowserInfo> headlessBrowserInfoList)
    {
        for (HeadlessBrowserInfo headlessBrowserInfo : headlessBrowserInfoList) 
        {
            // Quits each WebDriver session and then removes the entry keyed by its product key. An
            // exception from one quit stops the loop, and replayFromDateTime reports false.
            headlessBrowserInfo.getDriver().quit();
            headlessBrowserInfoHashMap.remove(headlessBrowserInfo.getProductKey());
        }
    }
    
    /**
     * This method will clean all data
     */
    private static void cleanAllData()
    {
        // Clears every time-series cache, the system health state and the pending chat
        // notifications.
        TimeSeriesCacheManager instance = TimeSeriesCacheManager.getInstance();
        instance.clearCacheInstance();
        
        HealthFacade hf = HealthFacade.getHealthFacade();
        hf.clearSystemHealth();
        
        ChatNotificationService.clearNotifications();
    }
    
}
