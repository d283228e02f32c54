/*
 * Turns one UI request into a combined reply. It runs the action-step parser and the button parser
 * on the same request object, then wraps both lists, with fixed success and error texts, in one
 * JSON object. An exception in either step is logged and null is returned.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.dto.ActionObject;
import com.dorrerio.dashMon.dto.ButtonDTO;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class UiRequestService 
{
  private static final Logger log = LogManager.getLogger(UiRequestService.class);

  public static JSONObject uiRequestHandler(List<ActionObject> actionObjectList, List<ButtonDTO> buttonDTOSList, Object object) 
  {
    try {

      //---- x path parser and action object
      List<ActionObject> actions = XpathJsonParser.parseLogic(actionObjectList, object);
      // parseLogic catches its own errors and returns the list it was given, so a failure inside
      // it still lets the button step run.
      log.debug("uiRequestHandler | Action List : {}" , actions.toString());

      //---- button request parser
      List<ButtonDTO> buttons = ButtonJsonParser.parseButtonLogic(buttonDTOSList, object);
      log.debug("uiRequestHandler | button List : {}" , buttons.toString());

      JSONObject result = new JSONObject();
      result.put("actions", actions);
      result.put("button", buttons);
      result.put("message", "Action Successfully Performed");
      // Both message texts are always set, and choosing which one to show is left to the receiver.
      result.put("errMessage", "Error Occured While Performing Actions");

      return result;

    } catch (Exception e) {
      e.printStackTrace();
      log.error("uiRequestHandler | Exception in UiRequestService : {}"  , e);
      return null;
    }

  }
}
