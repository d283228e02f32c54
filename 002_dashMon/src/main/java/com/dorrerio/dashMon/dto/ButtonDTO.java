/*
 * The single eight-argument constructor builds the whole object and keeps the given Gson array and
 * object references rather than copies, so later edits made through the caller's references show
 * here. After construction, only message and reqPayload can be replaced.
 */
package com.dorrerio.dashMon.dto;

import com.fasterxml.jackson.annotation.JsonRawValue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One button of a UI answer, as button.json describes it. The Gson fields are written raw by
 * Jackson, so they come out as plain JSON there as well.
 */
public class ButtonDTO {

    private String label;
    private String message;
    private JsonArray input;
    private JsonArray getData;
    private JsonObject reqPayload;
    private int type;
    private boolean disable;
    private String id;

    public ButtonDTO(String label, String message, JsonArray input, JsonArray getData, JsonObject reqPayload, int type,
            boolean disable, String id) {
        this.label = label;
        this.message = message;
        this.input = input;
        this.getData = getData;
        this.reqPayload = reqPayload;
        this.type = type;
        this.disable = disable;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Jackson writes the value's toString verbatim, and Gson's toString is compact JSON, so an
     * array such as [1,2] goes out unchanged instead of being walked as a bean.
     */
    @JsonRawValue
    public JsonArray getInput() {
        return input;
    }

    /**
     * From the getter getGetData, Jackson derives the property name getData, the same as the field
     * name.
     */
    @JsonRawValue
    public JsonArray getGetData() {
        return getData;
    }

    @JsonRawValue
    public JsonObject getReqPayload() {
        return reqPayload;
    }

    public void setReqPayload(JsonObject reqPayload) {
        this.reqPayload = reqPayload;
    }

    public int getType() {
        return type;
    }

    /**
     * The is-prefix gives the property name disable.
     */
    public boolean isDisable() {
        return disable;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Gson elements appear as compact JSON text, for example input=[] for an empty array.
        return "ButtonDTO{" +
                "label='" + label + '\'' +
                ", message='" + message + '\'' +
                ", input=" + input +
                ", getData=" + getData +
                ", reqPayload=" + reqPayload +
                ", type=" + type +
                ", disable=" + disable +
                ", id='" + id + '\'' +
                '}';
    }

}
