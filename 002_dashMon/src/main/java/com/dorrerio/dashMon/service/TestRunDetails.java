/*
 * Fetches the test-run list from a remote summary web service and reduces it to a small JSON
 * array, chosen by the DTO's operation type. getTestRunDetails builds a fixed POST request,
 * forwards the caller's "cctx" header, and parses the reply as a JSON array. Depending on opType,
 * it then keeps the first run, the run with a given number, every run started on a given date, or
 * one run's summary with its user count scaled by a percentage. Any failure is logged and yields
 * null.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.Request;
import com.dorrerio.dashMon.dto.testRunDetailsDTO;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestRunDetails 
{
  private static final Logger log = LogManager.getLogger(TestRunDetails.class);

  public static JSONArray getTestRunDetails(testRunDetailsDTO testRunDetailsDTO, Map<String, String> headers)
  {
    // Stays null when opType matches no case or when any step throws, so callers must handle a
    // null result.
    JSONArray data = null;
    try {
      String url = null;

      url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + "/" +
          "ProductUI/productSummary/SummaryWebService/getFilterTestRunDetailsData" +
          "?projName=&subProjName=&scenarioName=&status=&sKeyword=&duration=00:00:00-NA&startedTime=90&sUser=&perUserFlag=false&isPassFailCrit=true&isTimeOffset=true&isPerformancereport=true";

      Request request = new Request();
      request.setUrl(url);
      request.setPayload("{\"All\":{\"All\":7}}");
      // The caller's header is read under the lowercase key "cctx" and sent as "Cctx". A missing
      // key puts a null value in the outgoing map.
      String cctx = headers.get("cctx");
      Map<String, String> header = new HashMap<>();
      header.put("Cctx", cctx);
      request.setHeader(header);
      System.out.println("HEADERS " + header.keySet() + "," + headers.keySet());
      Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
      // The client's reply map is expected to hold the body text under "response". The body must
      // be a JSON array, or the constructor throws and null is returned.
      String response = (String) resp.get("response");
      JSONArray responseJson = new JSONArray(response);
      JSONArray testRunResponse = new JSONArray();

      switch (testRunDetailsDTO.getOpType()) {

        case "0":
          // Takes only the first run. An empty reply makes get(0) throw, which the catch turns
          // into a null result.
          JSONObject object = new JSONObject(responseJson.get(0).toString());
          JSONObject objectData = new JSONObject();
          objectData.put("testRun", object.get("testRun").toString());
          objectData.put("scenario", object.get("scenarioName").toString());
          testRunResponse.put(objectData);
          data = testRunResponse;
          break;

        case "1":
          // Stops at the first run whose number matches, and each run passed over before it logs
          // an error. No match leaves an empty array rather than null.
          for (int i = 0; i < responseJson.length(); i++) {
            object = new JSONObject(responseJson.get(i).toString());
            String testRun = object.get("testRun").toString();
            if (testRun.equals(testRunDetailsDTO.getTrNumber())) {
              JSONObject selected = new JSONObject();
              selected.put("testRun", object.get("testRun").toString());
              selected.put("scenario", object.get("scenarioName").toString());
              testRunResponse.put(selected);
              data = testRunResponse;
              break;
            } else {
              log.error("getTestRunDetails | Test Run not found");
            }
          }
          data = testRunResponse;
          break;

        case "2":
          for (int i = 0; i < responseJson.length(); i++) {
            object = new JSONObject(responseJson.get(i).toString());
            String startTime = object.get("startTime").toString();
            // Keeps the text before the first space of startTime, so a value "a b" is compared as
            // "a". Unlike case "1", every run on that date is kept.
            String date = startTime.split(" ")[0];
            if (date.equals(testRunDetailsDTO.getStartTime())) {
              JSONObject selected = new JSONObject();
              selected.put("testRun", object.get("testRun").toString());
              selected.put("scenario", object.get("scenarioName").toString());
              testRunResponse.put(selected);
            } else {
              log.error("getTestRunDetails | Test Run not found");
            }
          }
          data = testRunResponse;
          break;

        case "3":

          JSONObject summary = new JSONObject();

          // An empty trNumber selects the first run instead of searching. A non-empty number that
          // matches no run leaves summary without "users", so the read below throws and null is
          // returned.
          if (!testRunDetailsDTO.getTrNumber().equals("")) {
            for (int i = 0; i < responseJson.length(); i++) {
              object = new JSONObject(responseJson.get(i).toString());
              String testRun = object.get("testRun").toString();
              if (testRun.equals(testRunDetailsDTO.getTrNumber())) {
                summary.put("testRun", object.get("testRun").toString());
                summary.put("scenario", object.get("scenarioName").toString());
                summary.put("users", object.get("users").toString());
                break;
              }
            }
          } else {
            object = new JSONObject(responseJson.get(0).toString());
            summary.put("testRun", object.get("testRun").toString());
            summary.put("scenario", object.get("scenarioName").toString());
            summary.put("users", object.get("users").toString());
          }

          int percentage = Integer.parseInt(testRunDetailsDTO.getPercentage());
          int userCount = Integer.parseInt((String) summary.get("users"));
          // Dividing by 100.0 keeps the fraction that integer division would drop. With 25 users
          // and 10 percent, 25 × 0.1 = 2.5, which rounds up to 3.
          int percentUserCount = (int) Math.ceil(userCount * (percentage / 100.0));
          summary.put("percentUserCount", String.valueOf(percentUserCount));
          testRunResponse.put(summary);

          data = testRunResponse;
          break;

      }
    } catch (Exception e) {
      log.error("getTestRunDetails | Exception occur while getting TestRunDetails : {}" , e);
    }

    return data;
  }
  
}
