package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of an upload request: a type ("submit", "exception", ...) and its content text.
 */
public class ReportData {

    private String type;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Returns {"type": ..., "content": ...}. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes the key, so an unset field is left out of the JSON.
            json.put("type", type);
            json.put("content", content);
        } catch (JSONException e) {
            // Not reached: both keys are non-null.
        }
        return json;
    }

    public static ReportData fromJson(JSONObject json) {
        ReportData data = new ReportData();
        // Missing keys become "", so a parsed item never has a null type or content.
        data.setType(json.optString("type", ""));
        data.setContent(json.optString("content", ""));
        return data;
    }
}
