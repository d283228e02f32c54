/*
 * Fetches the root-cause-analysis path for one alert from the alert-correlation REST endpoint and
 * maps it to RcaNodeDTO objects. getRCAPath builds a GET URL from the configured protocol, host
 * and port and sends it through TomcatHttpClient. It reads the 'response' string from the returned
 * map and converts its 'data' array with Jackson.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.Request;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;
import com.dorrerio.web.dto.aiops.RcaNodeDTO;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class RCAService {
	private static final Logger log = LogManager.getLogger(RCAService.class);
	
	public static List<RcaNodeDTO> getRCAPath(String alertId) 
	{
		List<RcaNodeDTO> responseData = new ArrayList<RcaNodeDTO>();
		try
		{
			String url = Constants.MACHINE_PROTOCOL + "://"+  Constants.MACHINE_IP + ":" + Constants.NODE_PORT+ "/PSQLAlertCorrApi/rest/alertCorr/rcaPathById" +"?alertId=" + alertId;
		
			Request request = new Request();
			
			request.setUrl(url);
			
			Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "GET");
		
			String response = (String) resp.get("response");

			JSONObject responseJson = new JSONObject(response);
			
			Object data = responseJson.get("data");
			
			// JSONObject.NULL equals null
			if(data.equals(null)) 
			{
				log.error("getRCAPath | Exception occur while getting RCA path");
			
				return null;
			}
			
			// getJSONArray throws when 'data' is present but is not an array; the catch then logs
			// the error and the empty list is returned.
			JSONArray responseArray = responseJson.getJSONArray("data");

			ObjectMapper mapper = new ObjectMapper();
		
			responseData = mapper.readValue(responseArray.toString(), new TypeReference<List<RcaNodeDTO>>(){});
		}
		
		catch(Exception e) 
		{
			log.error("getRCAPath | Exception occur while getting RCA path : {}", e); 
		}
		
		return responseData;
	}
	
}
