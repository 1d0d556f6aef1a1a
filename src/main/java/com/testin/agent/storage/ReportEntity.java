/*
 * An immutable value built either from a live crash or from cached JSON. toJson and fromJson use
 * the same five keys, so a report written to the cache and read back keeps its values.
 */
package com.testin.agent.storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One crash report: its report type, the crash type, the stack text, extra information and the
 * time it was made.
 */
public class ReportEntity {

    /** Report type of a submit report. */
    public static final String TYPE_SUBMIT = "10";
    /** Report type of an exception report. */
    public static final String TYPE_EXCEPTION = "11";

    private final String type;
    private final int crashType;
    private final String stackInfo;
    private final String extraInfo;
    /**
     * Milliseconds since the epoch when built by ExceptionSendThread.
     */
    private final long time;

    public ReportEntity(String type, int crashType, String stackInfo, String extraInfo,
            long time) {
        this.type = type;
        this.crashType = crashType;
        this.stackInfo = stackInfo;
        this.extraInfo = extraInfo;
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public int getCrashType() {
        return crashType;
    }

    public String getStackInfo() {
        return stackInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public long getTime() {
        return time;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("crashType", crashType);
        // With org.json, putting a null value leaves the key out, so a null stackInfo or extraInfo
        // is read back as "" rather than null.
        json.put("stackInfo", stackInfo);
        json.put("extraInfo", extraInfo);
        json.put("time", time);
        return json;
    }

    public static ReportEntity fromJson(JSONObject json) {
        // Missing keys fall back to defaults: type becomes the exception type, crashType and time
        // become 0, and the texts become "".
        return new ReportEntity(json.optString("type", TYPE_EXCEPTION), json.optInt("crashType"),
                json.optString("stackInfo", ""), json.optString("extraInfo", ""),
                json.optLong("time"));
    }
}
