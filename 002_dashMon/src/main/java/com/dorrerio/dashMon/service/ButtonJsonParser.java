/*
 * Builds button descriptions for a caller from a JSON file kept in memory. Each parseButtonLogic
 * call refreshes the file through CommonUtility.loadFileIfModified, which takes the cached object
 * and its last-modified time and returns both. It then serialises the given object to JSON to read
 * its functionName and turns that function's button array into ButtonDTOs.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ButtonDTO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ButtonJsonParser {

	private static final Logger log = LogManager.getLogger(ButtonJsonParser.class);
	
    private static final String buttonJsonFilePath = Constants.BUTTON_JSON_FILE_PATH;
    /**
     * Kept with buttonJsonObject between calls so the file is reread only after it changes; 0
     * before the first load.
     */
    private static long lastModifiedTimestampButton = 0;
    private static JsonObject buttonJsonObject;

    /**
     * Appends one ButtonDTO per entry listed under the object's "functionName" key and returns the
     * same list. On any error it logs and returns the list with whatever was added before the
     * failure. Synchronized, since each call writes ids into the shared cached JSON.
     */
    public static synchronized List<ButtonDTO> parseButtonLogic(List<ButtonDTO> buttonDTOSList, Object object) {

        try {

            Object[] buttonResult = CommonUtility.loadFileIfModified(buttonJsonFilePath, lastModifiedTimestampButton, buttonJsonObject);
            
            buttonJsonObject = (JsonObject) buttonResult[0];
            lastModifiedTimestampButton = (long) buttonResult[1];
            log.trace("Load button Json File | Last Modified Timestamp : {}", lastModifiedTimestampButton);
            String dataString  = CommonUtility.convertToJSON(object);
            JSONObject dataObject = new JSONObject(dataString);
            log.debug("dataObject for buttonJsonObject : {}", dataObject.toString());

            // The functionName value selects the button array. A missing key, or a name absent
            // from the file, throws and leaves the list unchanged.
            JsonArray buttonArray = buttonJsonObject.getAsJsonArray(dataObject.get("functionName").toString());
            log.debug("Extract button from json file : {}", buttonArray.toString());

            for(JsonElement element: buttonArray) {
                UUID uuid = UUID.randomUUID();

                JsonObject stepObject = element.getAsJsonObject();
                // Every element needs label, message, input, getData, reqPayload, type and
                // disable. A missing one throws and ends the loop, keeping the buttons already
                // added.
                String label = stepObject.get("label").getAsString();
                String message = stepObject.get("message").getAsString();
                JsonArray input = stepObject.get("input").getAsJsonArray();
                JsonArray getData = stepObject.get("getData").getAsJsonArray();
                JsonObject reqPayload = stepObject.get("reqPayload").getAsJsonObject();
                int type = stepObject.get("type").getAsInt();
                boolean disable = stepObject.get("disable").getAsBoolean();
                // The random id is written into the cached element, replacing the previous call's
                // id, so each call returns fresh ids.
                stepObject.addProperty("id", String.valueOf(uuid));
                String id = stepObject.get("id").getAsString();

                ButtonDTO buttonDTO = new ButtonDTO(label, message,input, getData, reqPayload, type, disable, id);
                buttonDTOSList.add(buttonDTO);

            }
        }catch(Exception e) {
            log.error("parseButtonLogic | Exception occur while parsing button logic : {}", e);
        }
        log.debug("parseButtonLogic | buttonsList : {}", buttonDTOSList.toString());
        return buttonDTOSList;
    }

}
