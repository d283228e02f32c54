/*
 * Fetches the test-suite list from the dashboard server with a GET request, forwarding the
 * caller's "cctx" header as "Cctx". It returns the names of at most the first ten suites as a JSON
 * string of the form {"testSuite":[...]}, and any failure is logged and returns null.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.Request;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestSuiteDetails 
{
  private static final Logger log = LogManager.getLogger(TestSuiteDetails.class);

  public static String getTestSuiteDetails(Map<String, String> headers) 
  {

    String data = null;
    try {
      String url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + "/" +
          "DashboardServer/tsSuite/testSuiteTestCase/getTestSuiteList" +
          "?listToFetch=TestSuite&strArgs=%20-s%2090";
      
      Request request = new Request();
      request.setUrl(url);
      String cctx = headers.get("cctx");
      Map<String, String> header = new HashMap<>();
      header.put("Cctx", cctx);
      request.setHeader(header);
      
      System.out.println("HEADERS " + header.keySet() + "," + headers.keySet());
      
      Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "GET");
      String response = (String) resp.get("response");
      
      JSONArray responseJson = new JSONArray(response);
      
      JSONObject result = new JSONObject();
      List<String> list = new ArrayList<>();
      // Caps the list at ten entries. A shorter reply is taken whole, and an empty one gives an
      // empty list.
      int loopLimit = Math.min(responseJson.length(), 10);
      for (int i = 0; i < loopLimit; i++) {
          JSONObject object = new JSONObject(responseJson.get(i).toString());
          // Each entry must carry a "Test Suite" field; otherwise get throws and the whole call
          // returns null.
          list.add(object.get("Test Suite").toString());
      }
      
      result.put("testSuite", list);
      
      data = result.toString();

    } catch (Exception e) {
      log.error("Exception occur while getting test suitDetails  : {}" ,e);
    }
    return data;

  }
  
}
