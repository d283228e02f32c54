/*
 * Exposes the REST endpoints a dashboard UI calls under one base path; most handlers pass the
 * request to a static service and return or wrap its result. Button and action responses come from
 * ButtonJsonParser or UiRequestService.uiRequestHandler, which get new empty lists on each call,
 * so the controller itself keeps no per-request state. Report and screenshot handlers read files
 * under folders from Constants and turn away ids or names that contain "..", "/" or "\".
 * Screenshots are found in two steps: checkTaskStatus reports progress from
 * HeadlessStatusTracker.headlessStatusMap and lists image names, and a client passes one of those
 * names to viewImage.
 */
package com.dorrerio.dashMon.controller;

import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.common.HeadlessStatusTracker;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ActionObject;
import com.dorrerio.dashMon.dto.AlertInformation;
import com.dorrerio.dashMon.dto.ButtonDTO;
import com.dorrerio.dashMon.dto.testRunDetailsDTO;
import com.dorrerio.dashMon.service.ButtonJsonParser;
import com.dorrerio.dashMon.service.ChangeMachineURLs;
import com.dorrerio.dashMon.service.ChatNotificationService;
import com.dorrerio.dashMon.service.ScenarioDetails;
import com.dorrerio.dashMon.service.TestRunDetails;
import com.dorrerio.dashMon.service.TestSuiteDetails;
import com.dorrerio.dashMon.service.UiRequestService;
import com.dorrerio.dashMon.service.WatchDashboardService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/DashboardServer/v2/dashMon/UI")
public class UIController {

    private static final Logger log = LogManager.getLogger(UIController.class);

    /**
     * Returns the default dashboard as "message" and the "watchList" buttons as "button", with an
     * empty "errMessage" and an empty "actions" list. These are the same four keys the other
     * button responses use.
     */
    @GetMapping("/getSystemDashboard")
    public String getSystemDashboard() {
        log.trace("getSystemDashboard");
        JSONObject obj = new JSONObject();
        List<ButtonDTO> buttonDTOSList = new ArrayList<ButtonDTO>();

        // The config must hold "defaultDashboard": defaultDashboard.toString() is called on it below.
        Object defaultDashboard = WatchDashboardService.getRoboAssistantConfigObject().get("defaultDashboard");
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("functionName", "watchList");
        // The parser gets an empty list to fill and a map holding only functionName. The result is
        // turned into a JSON string and parsed back, so the "button" field holds plain JSON values
        // rather than ButtonDTO objects.
        List<ButtonDTO> buttons = ButtonJsonParser.parseButtonLogic(buttonDTOSList, jsonObj.toMap());
        String dataString = CommonUtility.convertToJSON(buttons);
        JSONArray dataArray = new JSONArray(dataString);
        log.debug("getSystemDashboard | Button Parser : {}", buttons.toString());
        log.debug("getSystemDashboard | System Default Dashboard : {}", defaultDashboard.toString());
        obj.put("message", defaultDashboard);
        obj.put("button", dataArray);
        obj.put("errMessage", "");
        obj.put("actions", new ArrayList<>());
        return obj.toString();

    }

    /**
     * Returns the service's alert list as is; Spring serializes it to JSON.
     */
    @GetMapping("/getNotifications")
    public List<AlertInformation> getNotifications() {
        log.trace("getNotifications");
        List<AlertInformation> alertInformationList = ChatNotificationService.getNotifications();
        log.debug("getNotifications | Notification List : {}", alertInformationList);
        return alertInformationList;
    }

    @GetMapping("/clearNotifications")
    public boolean clearNotifications() {
        log.trace("clearNotifications");
        return ChatNotificationService.clearNotifications();
    }

    /**
     * The body is bound as a generic Object, so any JSON shape reaches uiRequestHandler. Its
     * result is serialized with Gson and returned as a string.
     */
    @PostMapping("/actionList")
    public Object actionList(@RequestBody Object object) {
        log.trace("actionList");
        log.debug("actionList | Ui Request : {}", object);
        List<ActionObject> actionObjectList = new ArrayList<ActionObject>();
        List<ButtonDTO> buttonDTOSList = new ArrayList<ButtonDTO>();
        return new Gson().toJson(UiRequestService.uiRequestHandler(actionObjectList, buttonDTOSList, object));
    }

    /**
     * Fetches the test run data, builds a load-test request from the DTO's operation and location,
     * and returns the handler's output with the data added under "data".
     */
    @PostMapping("/testRunDetails")
    public ResponseEntity<Map<String, Object>> testRunDetails(@RequestBody testRunDetailsDTO testRunDetailsDTO, @RequestHeader Map<String, String> headers) {
        log.trace("testRunDetails");
        log.debug("testRunDetails | testRunDetails DTO : {}", testRunDetailsDTO);
        Integer operation = testRunDetailsDTO.getOperation();
        JSONArray data = TestRunDetails.getTestRunDetails(testRunDetailsDTO, headers);
        System.out.println("DATA String" + data);
        //Create Gson object
        Gson gson = new Gson();
        // The org.json array is parsed again with Gson so it can be turned into a plain List near
        // the end of this method.
        JsonArray dataArray =  JsonParser.parseString(data.toString()).getAsJsonArray();
        String percentUserCount = "";
        System.out.println("DATA Array String" + dataArray.toString());
        List<ButtonDTO> buttonDTOSList = new ArrayList<ButtonDTO>();
        org.json.simple.JSONObject jsonObj = new org.json.simple.JSONObject();
        System.out.println(operation);
        // If operation is null, an empty request goes to the handler. Values other than 0 or 1
        // send only "location", with no functionName.
        if(operation != null) {
            // Each step overwrites percentUserCount, so only the last element's value is kept. For
            // data [{"percentUserCount":"10"},{"percentUserCount":"25"}], "25" is sent. An empty
            // array leaves "", and each element must contain the key, because get returns null
            // when it is missing.
            for (JsonElement element : dataArray) {

                JsonObject stepObject = element.getAsJsonObject();
                percentUserCount = stepObject.get("percentUserCount").getAsString();
            }
            if (operation == 0) {
                jsonObj.put("functionName", "loadTestIncrease");
                jsonObj.put("percentUserCount", percentUserCount);

            } else if (operation == 1) {
                jsonObj.put("functionName", "loadTestDecrease");
                jsonObj.put("percentUserCount", percentUserCount);
            }
            jsonObj.put("location", testRunDetailsDTO.getLocation());
        }
        List<ActionObject> actionObjectList = new ArrayList<ActionObject>();

        org.json.simple.JSONObject obj = UiRequestService.uiRequestHandler(actionObjectList, buttonDTOSList, jsonObj);
        // Copied into a HashMap (org.json.simple.JSONObject is itself a HashMap), so the "data"
        // put below replaces any "data" key the handler returned.
        Map<String, Object> responseMap = new HashMap<>(obj);
        List<Object> dataList = (List<Object>) (List<?>) gson.fromJson(dataArray, List.class);
        responseMap.put("data", dataList);

        return ResponseEntity.ok(responseMap);
    }

    /**
     * The incoming request headers go to the service unchanged; its string result is the response
     * body.
     */
    @GetMapping("/testSuitDetails")
    public String testSuitDetails( @RequestHeader Map<String, String> headers) {
        log.trace("testSuitDetails");
        return TestSuiteDetails.getTestSuiteDetails(headers);
    }

    @GetMapping("/scenarioDetails")
    public String scenarioDetails( @RequestHeader Map<String, String> headers) {
        log.trace("scenarioDetails");
        return ScenarioDetails.getScenarioDetails(headers);
    }

    /**
     * opType 1 adds the dashboard to the watch list and 0 removes it. Any other value gets a fixed
     * reply with the four usual keys.
     */
    @PostMapping("/watchlistOperations")
    public Object addToWatchlist(@RequestBody org.json.simple.JSONObject obj) {
        Object dashboard = obj.get("dashboard");
        // Small JSON numbers bind as Integer, so this cast works for whole numbers. A missing
        // opType gives null, and equals below then throws. "dashboard" must be a JSON object so
        // the Map cast succeeds.
        Integer opType = (Integer) obj.get("opType");
        org.json.simple.JSONObject dashboardJson = new org.json.simple.JSONObject((Map<?, ?>) dashboard);

        Object response ;
        if(opType.equals(1)){
            response = WatchDashboardService.addToWatchList(dashboardJson);
        }
        else if(opType.equals(0)){
            response = WatchDashboardService.deleteFromWatchList(dashboardJson);
        }
        else{
            org.json.simple.JSONObject responseObj = new org.json.simple.JSONObject();
            responseObj.put("message", "Wrong OpType");
            responseObj.put("errMessage", "");
            responseObj.put("actions", new ArrayList<>());
            responseObj.put("button", new ArrayList<>());
            return responseObj;
        }

        return response;
    }

    /**
     * For id "abc" this reads Constants.REPORT_OUTPUT_PATH + "abc/report.pdf", so the constant
     * must end with a separator. The check turns away ids that could leave that folder.
     */
    @GetMapping("/generate-report/{id}")
    public ResponseEntity<byte[]> generateReport(@PathVariable String id) {
        if (id.contains("..") || id.contains("/") || id.contains("\\")) {
            return ResponseEntity.badRequest().build();
        }
        try {
            File pdfFile = new File(Constants.REPORT_OUTPUT_PATH + id + "/report.pdf");

            // The whole PDF is read into memory. If the file is missing or unreadable, this throws
            // IOException and the method returns 500 with an empty body.
            byte[] pdfBytes = Files.readAllBytes(pdfFile.toPath());

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_PDF);
            // Inline disposition tells browsers to show the PDF rather than download it. The
            // filename is always report.pdf.
            headers.setContentDisposition(ContentDisposition.inline().filename(pdfFile.getName()).build());

            return ResponseEntity.ok()
                    .headers(headers)
                    .body(pdfBytes);
        } catch (IOException e) {
            e.printStackTrace();
            return ResponseEntity.status(500).body(null);
        }
    }

    @GetMapping("/captureDashboard/status/{taskId}")
    public ResponseEntity<?> checkTaskStatus(@PathVariable UUID taskId) {
        Boolean status = HeadlessStatusTracker.headlessStatusMap.get(taskId);

        // null means the task id was never recorded. true means finished, and false means still
        // running.
        if (status == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body("Invalid task ID");
        }

        if (status) {
            File imageFolder = new File(Constants.SCREENSHOT_PATH + "/" + taskId);
            List<String> imageNames = new ArrayList<>();

            // A finished task with no folder still reports "Completed", with an empty image list.
            // listFiles returns null only on an I/O error here, and requireNonNull then throws.
            if (imageFolder.exists() && imageFolder.isDirectory()) {
                imageNames = Arrays.stream(Objects.requireNonNull(imageFolder.listFiles()))
                        .filter(file -> file.isFile() && CommonUtility.isImageFile(file.getName()))
                        .map(File::getName)
                        .collect(Collectors.toList());
            }

            Map<String, Object> response = new HashMap<>();
            response.put("status", "Completed");
            response.put("images", imageNames);
            return ResponseEntity.ok(response);
        }

        Map<String, Object> response = new HashMap<>();
        response.put("status", "In Progress");
        return ResponseEntity.ok(response);
    }

    @GetMapping("/captureDashboard/view/{taskId}/{imageName}")
    public ResponseEntity<Resource> viewImage(@PathVariable UUID taskId, @PathVariable String imageName) throws IOException {
        // taskId is already a UUID, so only imageName needs the check against leaving the task
        // folder.
        if (imageName.contains("..") || imageName.contains("/") || imageName.contains("\\")) {
            return ResponseEntity.badRequest().build();
        }

        File file = new File(Constants.SCREENSHOT_PATH + "/" + taskId + "/" + imageName);
        if (!file.exists() || !file.isFile()) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }

        // probeContentType may return null when the type is unknown, so binary octet-stream is
        // used instead.
        String contentType = Files.probeContentType(file.toPath());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }

        // The file is sent as a Resource, so Spring streams it instead of reading it all into
        // memory first.
        FileSystemResource resource = new FileSystemResource(file);
        return ResponseEntity.ok()
                .contentType(MediaType.parseMediaType(contentType))
                .body(resource);
    }

    @PostMapping("/updateDashmonConfiguration")
    public ResponseEntity<String> updateDashmonConfiguration(@RequestBody String machineURLs) throws ParseException {
        JSONParser jsonParserdata = new JSONParser();
        // Malformed JSON throws ParseException out of the method. A body that is a JSON array
        // fails the cast with ClassCastException.
        org.json.simple.JSONObject jsonObject = (org.json.simple.JSONObject) jsonParserdata.parse(machineURLs);
        boolean status = ChangeMachineURLs.changeDashmonConfiguration(jsonObject);

        org.json.simple.JSONObject response = new org.json.simple.JSONObject();
        // The method returns a String, so the JSON content type is set here so clients parse the
        // body as JSON.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON); // Set content type to JSON

        // The service's boolean alone chooses between 200 with "msg" and 500 with "error".
        if (status) {
            response.put("msg", "Dashmon configuration updated successfully");
            return new ResponseEntity<>(response.toString(), headers, HttpStatus.OK);
        } else {
            response.put("error", "Internal Server Error");
            return new ResponseEntity<>(response.toString(), headers, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }


}
