/*
 * Fetches the scenario list from the dashboard server with a POST request, forwarding only the
 * caller's cctx header, and returns up to the first ten scenario names as a JSON string. Any
 * failure before the result is built is logged, and the method then returns null.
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

public class ScenarioDetails
{
	private static final Logger log = LogManager.getLogger(ScenarioDetails.class);
	
	public static String getScenarioDetails(Map<String, String> headers)
	{
		String data = null;
		try
		{
			// Only the protocol and host come from Constants; the path, login name and arguments
			// are fixed in the query string.
			String url = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + "/" + "DashboardServer/v2/scenario/data/getScenarioList" + "?sessLoginName=demouser&strArgs=-A%20-g";
			
			Request request = new Request();
			request.setUrl(url);
			request.setPayload("{\"All\":{\"All\":7}}");
			String cctx = headers.get("cctx");
			
			Map<String, String> header = new HashMap<>();
			// The incoming cctx value is forwarded under the key Cctx; if the caller sent none, a
			// null value is stored.
			header.put("Cctx", cctx);
			request.setHeader(header);
			System.out.println("HEADERS "+ header.keySet() + "," + headers.keySet());
			
			Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST"); 
			String response = (String)resp.get("response"); 
			// The response body must be a JSON array; any other text throws here and the method
			// returns null.
			JSONArray responseJson = new JSONArray(response);
			
			JSONObject result = new JSONObject();
			List<String> list = new ArrayList<>();
			
			// Limit scenario list to 10 rows also avoid IndexOutOfBoundException
			int loopLimit = Math.min(responseJson.length(), 10);
			for(int i=0; i < loopLimit; i++)
			{
				try
				{
					// An element that fails to parse or read is logged and skipped, so the list
					// can hold fewer than ten names.
					JSONObject object = new JSONObject(responseJson.get(i).toString()); 
					
					if(object.get("scenario") != null)
					{
						list.add(object.get("scenario").toString());
					}
				}
				catch(Exception e)
				{
					log.error("Exception occur while getting scenario list  : {}", e);
				}
			}
			
			// The result has the form {"scenario":[...]}; an empty response array gives an empty
			// list, not null.
			result.put("scenario", list);
			data = result.toString();
		}
		catch(Exception e)
		{
			log.error("Exception occur while getting scenario list  : {}", e);
		}
		return data;
	}

}
