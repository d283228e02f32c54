/*
 * Builds the list of UI action steps for one request from two JSON files on disk. One file maps
 * each function name to its ordered steps, and the other maps keys to xpath strings. Both files
 * are cached in static fields and reread only when their modification time changes, so every call
 * shares that cache. parseLogic converts the request to JSON, picks the steps named by its
 * functionName, and resolves "$" references against the xpath file or the request. It then expands
 * each step into zero or more ActionObjects through a dynamic-xpath, dynamic-value or plain
 * branch, appending them to the caller's list.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.dto.ActionObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class XpathJsonParser 
{
  private static final Logger log = LogManager.getLogger(XpathJsonParser.class);
  private static final String functionJsonFilePath = "/home/function.json";
  private static final String xpathJsonFilePath = "/home/uniqueXpath.json";
  /**
   * The load timestamps start at 0 and the cached objects at null. Each load stores back both the
   * object and the time it returned.
   */
  private static long lastModifiedTimestampFunction = 0;
  private static long lastModifiedTimestampXpath = 0;
  private static JsonObject functionJsonObject;
  private static JsonObject xpathJsonObject;

  /*Builds the UI action list for the requested function from the function JSON file*/
  public static List<ActionObject> parseLogic(List<ActionObject> actionObjectList, Object object)
  {
    try {

      // The result is read as a pair of parsed file and modification time. Storing both back lets
      // the next call skip rereading an unchanged file.
      Object[] functionResult = CommonUtility.loadFileIfModified(functionJsonFilePath, lastModifiedTimestampFunction, functionJsonObject);
      functionJsonObject = (JsonObject) functionResult[0];
      lastModifiedTimestampFunction = (long) functionResult[1];
      log.trace("Load Xpath Json File | Last Modified Timestamp : {}" ,lastModifiedTimestampFunction);

      // The request object is serialized to a JSON string and reparsed, so from here on its fields
      // are read by name.
      String dataString = CommonUtility.convertToJSON(object);
      JSONObject dataObject = new JSONObject(dataString);
      log.debug("dataObject for xpathJsonParser : {}" ,dataObject.toString());

      // The request's functionName selects the step array. If the file has no such key, the array
      // is null and the next line throws, ending the parse with no steps added.
      JsonArray functionsArray = functionJsonObject.getAsJsonArray(dataObject.get("functionName").toString());
      log.debug("Extract functions from json file : {}" ,functionsArray.toString());

      for (JsonElement element : functionsArray) {

        JsonObject stepObject = element.getAsJsonObject();

        String functionName = stepObject.get("functionName").getAsString();
        String identifier = stepObject.get("identifier").getAsString();
        String identifierValue = stepObject.get("identifierValue").getAsString();
        String value = stepObject.get("xpathInputvalue").getAsString();
        // dynamicXpath is tested before dynamicValue below, so a step with both set runs only the
        // dynamic-xpath branch.
        boolean dynamicXpath = stepObject.get("dynamicXpath").getAsBoolean();
        boolean dynamicValue = stepObject.get("dynamicValue").getAsBoolean();
        int delayMillis = stepObject.get("delayMillis").getAsInt();
        int timeOut = stepObject.get("timeOut").getAsInt();
        // Null when the step has no dependency or holds JSON null. Only the plain branch passes it
        // on.
        String dependency = !(stepObject.has("dependency") && !stepObject.get("dependency").isJsonNull()) ? null : stepObject.get("dependency").getAsString();

        // A leading "$" marks a key into the xpath file rather than a literal xpath, so "$header"
        // becomes the xpath stored under "header".
        if (identifierValue.startsWith("$")) {
          identifierValue = identifierValue.substring(1);
          identifierValue = parseXpath(identifierValue);
        }

        // A "$name" value is replaced by the request's field of that name, which must exist and be
        // a string, or the lookup or cast throws. "$wordsArray" is left for the plain branch,
        // which expands it into a list.
        if (value.startsWith("$") && !value.contains("$wordsArray")) {
          value = value.substring(1);
          value = (String) dataObject.get(value);
        }

        if (dynamicXpath) {
          JsonArray jsonArrayDynamicXpathDetails = stepObject.getAsJsonArray("dynamicXpathDetails");
          // Holds split results for this step only. A foreach must therefore follow its split
          // within the same step's details and use the same outputVarName.
          Map<String, Object> dynamicVariables = new HashMap<>();
          for (JsonElement jsonElementDynamicXpathDetails : jsonArrayDynamicXpathDetails) {

            JsonObject jsonObjectDynamicXpathDetails = jsonElementDynamicXpathDetails.getAsJsonObject();

            String action = jsonObjectDynamicXpathDetails.get("action").getAsString();
            JsonArray actionParam = jsonObjectDynamicXpathDetails.getAsJsonArray("actionParam");
            String sourceElement;
            String sourceElementVariable = jsonObjectDynamicXpathDetails.get("sourceElement").getAsString();
            String outputVarName = jsonObjectDynamicXpathDetails.get("outputVarName").getAsString();
            boolean addStepInUiAction = jsonObjectDynamicXpathDetails.get("addStepInUiAction").getAsBoolean();
            boolean actionFlag = jsonObjectDynamicXpathDetails.get("actionFlag").getAsBoolean();
            sourceElement = null;
            // Only "$"-prefixed names are looked up, and a literal name leaves sourceElement null.
            // timePeriod is read unconditionally and throws if the request lacks it. catalogue is
            // lowercased, and other names become null when absent.
            if (sourceElementVariable.startsWith("$")) {
              sourceElementVariable = sourceElementVariable.substring(1);
              if (sourceElementVariable.equals("timePeriod")) {
                sourceElement = dataObject.get("timePeriod").toString();
              } else if (sourceElementVariable.equals("catalogue") && dataObject.has("catalogue")){
                sourceElement = dataObject.get("catalogue").toString();
                if (sourceElement != null) {
                  sourceElement = sourceElement.toLowerCase();
                }
              } else if (dataObject.has(sourceElementVariable)) {
                sourceElement = dataObject.get(sourceElementVariable).toString();
              }
            }

            // Every param entry is tested on its own, so one details entry can add several steps.
            for (JsonElement jsonElementActionParam : actionParam) {

              JsonObject jsonObjectActionParam = jsonElementActionParam.getAsJsonObject();
              String param = jsonObjectActionParam.get("param").getAsString();

              switch (action) {
                case "if":
                  boolean flag = false;
                  // param.equals(null) is false, so an absent source counts as no match.
                  if (param.equals(sourceElement)) {
                    flag = true;
                  }
                  // actionFlag chooses whether the step is added on a match (true) or on a
                  // mismatch (false).
                  if (flag == actionFlag) {
                    if (addStepInUiAction) {
                      // Replacing into identifierValue itself means later entries of this step see
                      // the xpath already filled in. An absent source leaves it as it is.
                      if (sourceElement != null) identifierValue = identifierValue.replace("${dynamicValue}", sourceElement);
                      ActionObject actionObject = new ActionObject(functionName, identifier, identifierValue, delayMillis, timeOut, value);
                      actionObjectList.add(actionObject);
                    }
                  }
                  break;

                case "notIf":
                  flag = false;
                  // With an absent source this is always true, the reverse of "if".
                  if (!param.equals(sourceElement)) {
                    flag = true;
                  }
                  if (flag == actionFlag) {
                    if (addStepInUiAction) {
                      if (sourceElement != null) identifierValue = identifierValue.replace("${dynamicValue}", sourceElement);
                      ActionObject actionObject = new ActionObject(functionName, identifier, identifierValue, delayMillis, timeOut, value);
                      actionObjectList.add(actionObject);
                    }
                  }
                  break;

                case "split":
                  // An absent source gives no words. The param is used as a regular expression by
                  // String.split.
                  if (sourceElement == null) break;
                  String[] parts = sourceElement.split(param);
                  // Stores the parts under outputVarName, replacing any earlier split of that name
                  // in this step.
                  dynamicVariables.put(outputVarName, parts);
                  break;

                case "foreach":
                  Object retrievedSplitText = dynamicVariables.get(outputVarName);
                  // Does nothing when no split stored a word array under this name.
                  if (retrievedSplitText instanceof String[]) {
                    String[] splitText = (String[]) retrievedSplitText;
                    for (String text : splitText) {
                      if (addStepInUiAction) {
                        // Works on a copy so the ${dynamicValue} template survives for every word.
                        // A source "a,b" split on "," adds two steps, each with one word in the
                        // xpath. actionFlag is not checked here.
                        String identifierValueNew = identifierValue.replace("${dynamicValue}", text);
                        ActionObject actionObject = new ActionObject(functionName, identifier, identifierValueNew, delayMillis, timeOut, value);
                        actionObjectList.add(actionObject);
                      }
                    }
                  }
                  break;

                case "ifContains":
                  flag = false;
                  // True when the source is a substring of param, not the other way round. An
                  // absent source is contained in no param.
                  if (sourceElement != null && param.contains(sourceElement)) {
                    flag = true;
                  }
                  if (flag == actionFlag) {
                    if (addStepInUiAction) {
                      if (sourceElement != null) identifierValue = identifierValue.replace("${dynamicValue}", sourceElement);
                      ActionObject actionObject = new ActionObject(functionName, identifier, identifierValue, delayMillis, timeOut, value);
                      actionObjectList.add(actionObject);
                    }
                  }
                  break;

                case "notNull":
                  // Adds the step whenever a source is present, once per param entry, regardless
                  // of param or actionFlag.
                  if (sourceElement != null) {
                    if (addStepInUiAction) {
                      identifierValue = identifierValue.replace("${dynamicValue}", sourceElement);
                      ActionObject actionObject = new ActionObject(functionName, identifier, identifierValue, delayMillis, timeOut, value);
                      actionObjectList.add(actionObject);
                    }
                  }
                  break;
              }
            }
          }
        } else if(dynamicValue) {
          JsonArray jsonArrayDynamicXpathDetails = stepObject.getAsJsonArray("dynamicValueDetails");
          // Kept across the details entries of this step, so an "if" entry sets it and a later
          // "conditionalFor" entry reads it.
          boolean paramFlag = false;
          for(JsonElement jsonElementDynamicXpathDetails : jsonArrayDynamicXpathDetails) {
            JsonObject jsonObjectDynamicXpathDetails = jsonElementDynamicXpathDetails.getAsJsonObject();

            String action = jsonObjectDynamicXpathDetails.get("action").getAsString();
            JsonArray actionParam = jsonObjectDynamicXpathDetails.getAsJsonArray("actionParam");
            String sourceElement = jsonObjectDynamicXpathDetails.get("sourceElement").getAsString();
            String outputVarName = jsonObjectDynamicXpathDetails.get("outputVarName").getAsString();
            boolean addStepInUiAction = jsonObjectDynamicXpathDetails.get("addStepInUiAction").getAsBoolean();
            boolean actionFlag = jsonObjectDynamicXpathDetails.get("actionFlag").getAsBoolean();
            List<String> sourceElementArray = new ArrayList<>();

            // Only "$wordsArray" fills the list, and other "$" names leave it empty, so the loops
            // below add nothing. Names without "$" skip the entry entirely.
            if(sourceElement.startsWith("$")){
              sourceElement = sourceElement.substring(1);
              if(sourceElement.equals("wordsArray")) {
                JSONArray jsonArray = dataObject.getJSONArray("wordsArray");
                for (int i = 0; i < jsonArray.length(); i++) {
                  sourceElementArray.add(jsonArray.getString(i));
                }
              }

              for(JsonElement jsonElementActionParam : actionParam) {
                JsonObject jsonObjectActionParam = jsonElementActionParam.getAsJsonObject();
                switch (action) {
                  case "if":
                    int paramValue = jsonObjectActionParam.get("paramValue").getAsInt();
                    String symbol = jsonObjectActionParam.get("symbol").getAsString();
                    String param = jsonObjectActionParam.get("param").getAsString();
                    // Only the "length" with ">" form is evaluated. Any other param or symbol
                    // leaves paramFlag as an earlier entry set it.
                    if(param.equals("length") && symbol.equals(">")) {
                      if(sourceElementArray.size() > paramValue) {
                        paramFlag = true;
                      } else {
                        paramFlag = false;
                      }
                    }
                    break;

                  case "conditionalFor":
                    int fromIndex = jsonObjectActionParam.get("fromIndex").getAsInt();
                    int toIndex = jsonObjectActionParam.get("toIndex").getAsInt();
                    // Here outputVarName serves as the branch selector: "true" runs when the
                    // condition is met and "false" when it is not.
                    if((outputVarName.equals("true") && paramFlag) || (outputVarName.equals("false") && !paramFlag)) {
                      // toIndex -1 means up to the end of the list. With five words, "if length >
                      // 3" followed by a "true" range from 0 to -1 adds five steps, each carrying
                      // one word as its value. A range past the last word stops at it.
                      if(toIndex == -1) {
                        toIndex = sourceElementArray.size();
                      }
                      for (int i = fromIndex; i < Math.min(toIndex, sourceElementArray.size()); i++) {
                        if (addStepInUiAction) {
                          ActionObject actionObject = new ActionObject(functionName, identifier, identifierValue, delayMillis, timeOut, sourceElementArray.get(i));
                          actionObjectList.add(actionObject);
                        }
                      }
                    }
                    break;

                  case "for":
                    fromIndex = jsonObjectActionParam.get("fromIndex").getAsInt();
                    toIndex = jsonObjectActionParam.get("toIndex").getAsInt();
                    // Fixed bounds, cut at the last word the user sent.
                    for (int i = fromIndex; i < Math.min(toIndex, sourceElementArray.size()); i++) {
                      if (addStepInUiAction) {
                        ActionObject actionObject = new ActionObject(functionName, identifier, identifierValue, delayMillis, timeOut, sourceElementArray.get(i));
                        actionObjectList.add(actionObject);
                      }
                    }
                    break;
                }
              }
            }
          }
        } else {
          // Plain steps carry the resolved value as it is, with the two exceptions below.
          Object data = value;
          // A scroll step's value must be an integer string; anything else throws and ends the
          // parse.
          if (functionName.equals("scroll")) {
            data = Integer.parseInt(value);
          }
          if (value.startsWith("$") && value.contains("$wordsArray")) {
            value = value.substring(1);
            // "$wordsArray" becomes "wordsArray", and the request's array of that name is passed
            // on as a list of its items.
            JSONArray jsonArray = dataObject.getJSONArray(value);
            data = jsonArray.toList();
          }
          // Only this branch passes the dependency to the step.
          ActionObject actionObject = new ActionObject(functionName, identifier, identifierValue, delayMillis, timeOut, data, dependency);
          actionObjectList.add(actionObject);
        }
      }
    } catch (Exception e) {
      // Steps added before the failure stay in the list, so the caller may get a partial result.
      log.error("Exception occur while Logic parsing : {}" , e);
    }
    // Returns the same list that was passed in, now holding the new steps after whatever it
    // already held.
    return actionObjectList;
  }

  /**
   * Resolves an xpath key through the cached xpath file, rereading the file first if it has
   * changed. A key the file lacks makes get return null and getAsString throw, which inside
   * parseLogic ends the parse.
   */
  public static String parseXpath(String xpathKey)
  {
    log.trace("parseXpath called");
    Object[] functionResult = CommonUtility.loadFileIfModified(xpathJsonFilePath, lastModifiedTimestampXpath, xpathJsonObject);
    xpathJsonObject = (JsonObject) functionResult[0];
    lastModifiedTimestampXpath = (long) functionResult[1];
    return xpathJsonObject.get(xpathKey).getAsString();
  }
}
