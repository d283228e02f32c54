/*
 * Collects time-series data for a dashboard comparison into a static nested cache and later turns
 * a cache into a comparison report. getDataFromCache stores one series per comparison id, widget,
 * metric name and test run. checkTimeDifference runs the comparison over the cache map it is
 * given, enriches the result JSON with popup actions and buttons, then adds test-run details and
 * scenario schedules fetched over HTTPS. It then captures screenshots and builds a report. Both
 * methods parse the comparison id with UUID.fromString for progress logging, so it must be a UUID
 * string. arrayToList and getMinLength are small helpers.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.TimeSeriesComparision.Service.TimeSeriesCompare;
import com.dorrerio.TimeSeriesComparision.dto.CompareResultMap;
import com.dorrerio.TimeSeriesComparision.dto.CompareResultOverall;
import com.dorrerio.TimeSeriesComparision.dto.CompareTestRunDetails;
import com.dorrerio.TimeSeriesComparision.dto.TimeseriesComparisionDataCache;
import com.dorrerio.dashMon.common.ProgressTracker;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ActionObject;
import com.dorrerio.dashMon.dto.ButtonDTO;
import com.dorrerio.dashMon.dto.DashboardAndWidgetInformation;
import com.dorrerio.dashMon.dto.HeadlessBrowserInfo;
import com.dorrerio.dashMon.dto.MetricInformation;
import com.dorrerio.dashMon.dto.Request;
import com.dorrerio.dashMon.dto.TimeSeriesData;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CompareDashboardService 
{
    
    private static final Logger log = LogManager.getLogger(CompareDashboardService.class);
    /**
     * Entry layout: comparison id, then widgetId, then metric name, then test run, then series,
     * summary and timestamps. The outer map is a ConcurrentHashMap, but the nested maps are plain
     * HashMaps, so getDataFromCache, which fills them, is synchronized.
     */
    public static Map<String, TimeseriesComparisionDataCache> timeSeriesCache = new ConcurrentHashMap<>(); //Normal Cache
    

    /////Normal Time Series comparison Website*****************************************************
    public static synchronized double[] getDataFromCache(TimeSeriesData timeSeriesData, HeadlessBrowserInfo headlessBrowserInfo) throws ParseException
    {
        // Product key and dashboard name are stored on the cache entry; the comparison id is the
        // outer cache key.
        String productKey = headlessBrowserInfo.getProductKey();
        String favouriteName = headlessBrowserInfo.getDashboardName(); 
        String timeSeriesComparisionId = headlessBrowserInfo.getTimeSeriesComparissionId();
        
        DashboardAndWidgetInformation dashboardAndWidgetInformation = timeSeriesData.getDashboardAndWidgetInformation();
        
        MetricInformation metricInformation = timeSeriesData.getMetricInformation();
        String metricname = metricInformation.getMetricName(); // As a Key
  
        // The summary goes through Gson to a string and is re-parsed by json-simple so it is
        // stored as a JSONObject; a ParseException here is outside the try and propagates to the
        // caller.
        String summaryJsonString = new Gson().toJson(metricInformation.getSummary()); // create a JSON object with the summary information and convert it to a JSON string using Gson.
        JSONParser summaryparser = new JSONParser(); //It uses JSONParser to parse the JSON string into a JSONObject, which is then stored in the summary variable.
        JSONObject summary = (JSONObject) summaryparser.parse(summaryJsonString);
        int tr = metricInformation.getTr(); //As a Key
        metricInformation.getSubject(); 
         
        double[] series = timeSeriesData.getSeries();// Value
        long[] timeStamps = timeSeriesData.getTimestamps(); // Time
        
        String widgetId = dashboardAndWidgetInformation.getWidgetId(); // As a Key         
           
        try
        {
            // Passes if any one of the four values is set, e.g. a null widgetId with tr 5 still
            // proceeds, so a null widgetId or metric name can become a HashMap key.
            if (widgetId != null || tr != 0 || series != null || metricname != null)
            {
                //To check if there is presence of same time series comparison data in the cache.
                if (timeSeriesCache.containsKey(timeSeriesComparisionId))
                {
                    TimeseriesComparisionDataCache cacheWithID = timeSeriesCache.get(timeSeriesComparisionId);               
                    // An existing entry takes the favourite name and product key of the latest
                    // arrival, overwriting earlier values.
                    cacheWithID.setFavouriteName(favouriteName); //Set favouriteName               
                    cacheWithID.setProductKey(productKey); //Set productKey            

                    /* Now Check Whether the WidgetID is present? */       
                    if (cacheWithID.getTimeSeriesCache().containsKey(widgetId))
                    {
                        Map<String,Map<Integer,CompareTestRunDetails>> cacheWithMetricName = cacheWithID.getTimeSeriesCache().get(widgetId);
                        
                    
                        if (cacheWithMetricName.containsKey(metricname))
                        {
                            Map<Integer,CompareTestRunDetails> innermetriccache = cacheWithMetricName.get(metricname);                       
                            // Putting the same test run again replaces its earlier series, so the
                            // last data to arrive for a run wins.
                            innermetriccache.put(tr, new CompareTestRunDetails(series, summary, timeStamps));                     
                            cacheWithMetricName.put(metricname,innermetriccache);                    
                        }
                        else
                        {
                            Map<Integer,CompareTestRunDetails> cacheWithTR = new HashMap<>();
                            cacheWithTR.put(tr, new CompareTestRunDetails(series, summary, timeStamps)); 
                            cacheWithMetricName.put(metricname,cacheWithTR);
                        }                    
                        // The nested maps were changed in place, so these re-puts store the same
                        // objects again and change no content.
                        cacheWithID.getTimeSeriesCache().put(widgetId,cacheWithMetricName);
                    }
                    // If not found then Add into Cache
                    else
                    {                    
                        Map<String,Map<Integer,CompareTestRunDetails>> cacheWithMetricName = new HashMap<>();
                        Map<Integer,CompareTestRunDetails> cacheWithTR = new HashMap<>();
                        cacheWithTR.put(tr, new CompareTestRunDetails(series, summary, timeStamps));
                        cacheWithMetricName.put(metricname,cacheWithTR);
                        cacheWithID.getTimeSeriesCache().put(widgetId,cacheWithMetricName);                    
                    }
                    timeSeriesCache.put(timeSeriesComparisionId, cacheWithID);
                }
                // create a create cache map
                else
                {
                    // First data for this comparison id builds all four levels at once: widget,
                    // metric name, test run, details.
                    TimeseriesComparisionDataCache cacheWithID = new TimeseriesComparisionDataCache(); // Create new object class        
                    Map<String,Map<String,Map<Integer,CompareTestRunDetails>>> outerWidgetData = new HashMap<>();
                    Map<String,Map<Integer,CompareTestRunDetails>> cacheWithMetricName = new HashMap<>();
                    Map<Integer,CompareTestRunDetails> cacheWithTR = new HashMap<>();
                    cacheWithTR.put(tr, new CompareTestRunDetails(series, summary, timeStamps));
                    cacheWithMetricName.put(metricname, cacheWithTR);
                    outerWidgetData.put(widgetId, cacheWithMetricName);
                    cacheWithID.setTimeSeriesCache(outerWidgetData);
                    cacheWithID.setFavouriteName(favouriteName);
                    cacheWithID.setProductKey(productKey); 
                    timeSeriesCache.put(timeSeriesComparisionId, cacheWithID);
                }
            }
        }
        catch(Exception e)
        {
            // Exceptions are logged and swallowed; the progress entry below is still written.
            log.error("Exception occur while getting datafromCache : {}",e);
        }
        
        //Cache Map in String format
        Gson gson = new Gson();
		// The whole cache is serialized on every call, whatever the log level, so this cost grows
		// with the cache.
		String json = gson.toJson(timeSeriesCache);
		log.debug("Cache map in JSON format:{}", json);
        // An id that is not a UUID throws IllegalArgumentException here, outside the try.
        ProgressTracker.log(UUID.fromString(timeSeriesComparisionId), "Data Arrived -> Cache created");        
        // Always returns null; callers get the data only through the cache.
        return null;   
    }


    /**
     * Boxes each value in array order; a null array throws a NullPointerException.
     */
    public static List<Double> arrayToList(double[] array) {
        List<Double> list = new ArrayList<>();
        for (double value : array) {
            list.add(value);
        }
        return list;
    }

    /**
     * An empty list of lists returns Integer.MAX_VALUE, since no size is ever smaller than the
     * start value.
     */
    public static int getMinLength(List<List<Double>> lists) {
        int minLength = Integer.MAX_VALUE;
        for (List<Double> list : lists) {
            if (list.size() < minLength) {
                minLength = list.size();
            }
        }
        return minLength;
    }




    /**
     * Returns the enriched comparison JSON when screenshots succeed, otherwise an "In Progress"
     * status object; errors inside the main try are logged to the progress tracker rather than
     * thrown.
     */
    public static String checkTimeDifference(Map<String, TimeseriesComparisionDataCache> timeSeriesCache, String timeSeriesComparisionId, Map<String,String> headers)
    {
        TimeSeriesCompare timeSeriesCompare = new TimeSeriesCompare(); 
        
        JSONObject functionObject = new JSONObject();
        List<ActionObject> actionObjectList = new ArrayList<>();
        List<ButtonDTO> buttonDTOSList = new ArrayList<>();
        // The incoming "cctx" header is forwarded as "Cctx" on both outgoing HTTPS requests.
        String cctx =headers.get("cctx");
        Map<String, String> header = new HashMap<>();
        header.put("Cctx",cctx);

        JSONObject obj = null;
        JSONObject compareResultMapObj = null;
        JSONObject jsonObject = null;
        JSONParser jsonParser = new JSONParser();
        HashMap<String, String> screenShotMap = new HashMap<>();
        HashMap<String, HashMap<String, String>> screenShotMapWithComparisionId = new HashMap<>();
        Boolean result = false ;
        String pdfFilePath = null;
        // Runs outside any try, so a failure in the comparison itself propagates to the caller.
        CompareResultOverall compareResultOverall = timeSeriesCompare.compareTimeSeries(timeSeriesCache,timeSeriesComparisionId);

        //Serialize NaN values as null
        Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();//parse the result to json format
        String compareResultOverallJson = gson.toJson(compareResultOverall);
        compareResultOverallJson = compareResultOverallJson.replace("NaN", "null");//replace NaN with null

        try
        {
            // On a parse failure jsonObject stays null, and the later get on it throws into the
            // second catch.
            jsonObject = (JSONObject) jsonParser.parse(compareResultOverallJson);
        }
        catch (Exception e)
        {
            log.error("Exception occur while parsing json", e);
        }
        try{
            HashMap<String,CompareResultMap> ResultMap = compareResultOverall.getCompareResultMap();
            // A missing entry for this id leaves compareResult null, and the next line throws into
            // the catch.
            CompareResultMap compareResult =  ResultMap.get(timeSeriesComparisionId);
            screenShotMap = compareResult.getScreenShotMap();
            ProgressTracker.log(UUID.fromString(timeSeriesComparisionId), "Report Generation Started");

            HashSet<Integer> testRuns =compareResult.getOverallSummery().getTestRuns();
            System.out.println("testRuns : "+testRuns);
            // The order comes from HashSet iteration, not from the runs' arrival; at least two
            // runs are needed, since fewer throws ArrayIndexOutOfBoundsException, which is caught
            // and leaves result false.
            Integer[] array = testRuns.toArray(new Integer[testRuns.size()]);

            ProgressTracker.log(UUID.fromString(timeSeriesComparisionId), "Report Generation Started", "Building Response Object");
            /* Now make obj for message to be display popup. */
            functionObject.clear();
            functionObject.put("functionName", "CompareDashboard");
            // tr2 is the first array element and tr1 the second.
            functionObject.put("tr2", array[0].toString());
            functionObject.put("tr1", array[1].toString());
            functionObject.put("location", "dashboard");
            actionObjectList = XpathJsonParser.parseLogic(actionObjectList, functionObject);

            /* Now make obj for Button to be display popup. */
            functionObject.clear();
            functionObject.put("functionName", "CompareDashboard");
            List<ButtonDTO> buttons =ButtonJsonParser.parseButtonLogic(buttonDTOSList, functionObject);
        
            for(ButtonDTO buttonDTO : buttons)
            {
                // Labels are matched exactly; the detailed-report button carries the details text,
                // read here before it is nulled further down.
                if (buttonDTO.getLabel().equals("View Detailed Report")) 
                {
                    buttonDTO.setMessage(compareResult.getUiSummary().getDetailsOutput());
                }

                if (buttonDTO.getLabel().equals("Download Report")) 
                {
                    JsonObject reqPayload = buttonDTO.getReqPayload();
                    // The payload is deep-copied before the change so the button's original
                    // payload object is not modified; an endPoint value E becomes E + "/" + the
                    // comparison id.
                    JsonObject newReqPayload = reqPayload.deepCopy();
                    newReqPayload.add("endPoint",new JsonPrimitive(buttonDTO.getReqPayload().get("endPoint").getAsString() + "/" + timeSeriesComparisionId));
                    buttonDTO.setReqPayload(newReqPayload);
                }
                    
            }

            //Adding these field  in compare Result using Json
            compareResultMapObj = (JSONObject)jsonObject.get("compareResultMap");
            obj = (JSONObject) compareResultMapObj.get(timeSeriesComparisionId);
            obj.put("singleTrReport",false);
            obj.put("button",buttons); //Popup buttons
            obj.put("actions",actionObjectList);
            // Clearing the details after they were copied into the button keeps them out of the
            // message object.
            compareResult.getUiSummary().setDetailsOutput(null);
            obj.put("message",compareResult.getUiSummary());
            obj.put("errMessage","Error occured while comparing time series Dashboard");


            // Fetches test-run details with a fixed filter payload from the machine configured in
            // Constants.
            String url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + "/"+ "ProductUI/productSummary/SummaryWebService/getFilterTestRunDetailsData";
            url += "?projName=&subProjName=&scenarioName=&status=&sKeyword=&duration=00:00:00-NA&startedTime=90&sUser=&perUserFlag=false&isPassFailCrit=true&isTimeOffset=true&isPerformancereport=true";

            Request request = new Request();
            request.setUrl(url);
            request.setHeader(header);
            request.setPayload("{\"All\":{\"All\":7}}");       
            Map<?,?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
            String response = (String) resp.get("response");

            // Parsing the JSON response
            JSONArray responseJson = (JSONArray) jsonParser.parse(response);


            // Details of each compared test run
            JSONArray testrunDetails = new JSONArray();

            String SCENARIO_NAME="";
            /*Initialize Scenario Hash Set*/
            HashSet<String> SCENARIO_LIST= new HashSet<>();

            System.out.println("TESTRUN_ARRAY  {} ==> "+array[0] +" "+array[1]);
            // Parsing TESTRUNS from array and response json to store testrun for Dashboard
            for(int j=0; j<array.length; j++)
            {
                for(int i=0; i<(responseJson.size()); i++)
                {
                    JSONObject testRunfromResponce = (JSONObject) responseJson.get(i);
                    // Test runs are compared as strings, and each matching row is re-parsed from
                    // its text into a new JSONObject.
                    if(array[j].toString().equals(testRunfromResponce.get("testRun").toString()))
                    {
                        System.out.println("Testrun from response " + testRunfromResponce.get("testRun").toString());
                        JSONObject object = (JSONObject) jsonParser.parse(responseJson.get(i).toString());

                        JSONObject TRdetails = new JSONObject();
                        
                        // Appending Project , Subproject and Scenario Name
                        SCENARIO_NAME =object.get("project").toString() +"/"+object.get("subProject").toString() +"/" +object.get("scenarioName").toString();
                        SCENARIO_LIST.add(SCENARIO_NAME);

                        TRdetails.put("scenarioName", object.get("scenarioName").toString());
                        TRdetails.put("startTime", object.get("startTime").toString());
                        TRdetails.put("runTime", object.get("runTime").toString());
                        TRdetails.put("tr", object.get("testRun").toString());
                        
                        System.out.println("TRdetails --- "+TRdetails);

                        testrunDetails.add(TRdetails);
                    } 
                } 
            }
            System.out.println("\n testrundetails  {} => "+ testrunDetails+"\n");
            obj.put("testRunDetails",testrunDetails);
            
            System.out.println("\nscenario Name list   {} => "+SCENARIO_LIST);
            // data from scenario name 
            JSONObject particularScenario;
            JSONArray scenarioDetails = new JSONArray();
            for(String scenarioName : SCENARIO_LIST)
            {
                particularScenario= new JSONObject();
               
                // Requests each distinct scenario's data; the scenario name is placed into the
                // payload text by string concatenation.
                url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + "/"+ "DashboardServer/v2/scenario/data/getScenarioJsonData";
                request = new Request();
                request.setUrl(url);
                request.setHeader(header);
                request.setPayload("{\"scenarioName\":\""+ scenarioName +"\",\"testRunNum\":\"-1\",\"userName\":\"demo_user\",\"isRTC\":false}");       
                Map<?,?> scenarioResp = TomcatHttpClient.httpsReqRes(request, "POST");
                String scenarioResponse = (String) scenarioResp.get("response");

                // Parsing the JSON response
                JSONObject scenarioResponseJson = (JSONObject) jsonParser.parse(scenarioResponse);
                JSONObject scenario = (JSONObject) scenarioResponseJson.get("scenario");
                // The schedule comes from scenario.SCHEDULE._G; a missing level throws a
                // NullPointerException into the catch.
                JSONArray scenarioScheduleDetails = (JSONArray) ((JSONObject) scenario.get("SCHEDULE")).get("_G");
                System.out.println("\n scenario details  {} ==>" + scenarioScheduleDetails+"\n");
                // Keeps only the last path segment, e.g. "P/S/Sc" becomes "Sc" and the details key
                // "Sc_Details".
                String[] parts = scenarioName.split("/");
                scenarioName = parts[parts.length-1];
                particularScenario.put("ScenarioName",scenarioName);
                particularScenario.put(scenarioName+"_Details",scenarioScheduleDetails);

                scenarioDetails.add(particularScenario);
            }
            obj.put("scenarioDetails",scenarioDetails);
            compareResultMapObj.put(timeSeriesComparisionId, obj);
            // The screenshot map is wrapped under the comparison id, as the screenshot service
            // expects.
            screenShotMapWithComparisionId.put(timeSeriesComparisionId, screenShotMap);

            //First we need to capture the Screenshot using Selinum of Compare Dashboard page
            ProgressTracker.log(UUID.fromString(timeSeriesComparisionId), "Report Generation Started", "Going To Capture Screenshots");
            DashboardScreenShotService dashboardScreenShotService = new DashboardScreenShotService();
            // This result decides both whether a report is built and what the method returns.
            result = dashboardScreenShotService.selinumScreenShot(timeSeriesComparisionId, screenShotMapWithComparisionId, timeSeriesCache);
            if(result)
            {
                ProgressTracker.log(UUID.fromString(timeSeriesComparisionId), "Report Generation Started","Building Report");
                // The report is built only after screenshots succeed, using the enriched result
                // map.
                pdfFilePath = ReportGeneratorService.generateReport(timeSeriesComparisionId, compareResultMapObj);
            }
            log.debug("Generated Report Path : {}", pdfFilePath);
            log.debug("Compare Dashboard Result : {}", compareResultMapObj);
            log.debug("Compare Dashboard ScreenShot : {}", screenShotMapWithComparisionId);
            
        }
        catch(Exception e)
        {
            log.error("Exception occur while Creating result json",e);
            ProgressTracker.logError(UUID.fromString(timeSeriesComparisionId), "Report Generation", "Creating Response Object", "Exception Occurred while creating response object :: " + e.getMessage());
        }
        // Gson serializes the json-simple maps, including the added buttons, actions and details.
        if(result)
        {
            
            //json result
            String json = gson.toJson(compareResultMapObj);
            ProgressTracker.log(UUID.fromString(timeSeriesComparisionId), "Report Generation Completed");
            log.debug("Compare Result : {}", json);
            return json.toString();
        }
        //Send Status Message 
        JSONObject statusObj = new JSONObject();
        statusObj.put("status","In Progress" );
        ProgressTracker.logError(UUID.fromString(timeSeriesComparisionId), "Report Generation", "Creating Response Object", "Cache has not been created yet");
        return String.valueOf(statusObj);
    }


}
