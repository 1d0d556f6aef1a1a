package com.testin.agent.util;

import android.content.Context;
import android.os.Build;

import com.testin.agent.crash.HttpPosterConfig;
import com.testin.agent.storage.ExceptionCache;
import com.testin.agent.storage.ReportEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the upload content of reports and caches reports.
 */
public class ReportUtils {

    /** The content of an exception report as JSON text. */
    public static String buildExceptionData(ReportEntity report) {
        return buildData(report);
    }

    /** The content of a submit report as JSON text. */
    public static String buildSubmitData(ReportEntity report) {
        return buildData(report);
    }

    /** Adds report to the cached crashes, to be sent by the next cache upload. */
    public static void saveReport(Context context, ReportEntity report) {
        // Reports are only stored here. Sending them is left to the next cache upload.
        new ExceptionCache(context).addCrash(report);
    }

    /**
     * Exception and submit reports share this one layout, so both carry the same keys.
     */
    private static String buildData(ReportEntity report) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", report.getType());
            json.put("crashType", report.getCrashType());
            json.put("stackInfo", report.getStackInfo());
            json.put("extraInfo", report.getExtraInfo());
            json.put("time", report.getTime());
            // Model and OS version come from the running device, not from the report.
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            // packageName is left out, rather than written as null, while the agent context is
            // unset.
            Context context = HttpPosterConfig.context;
            if (context != null) {
                json.put("packageName", context.getPackageName());
            }
        } catch (JSONException e) {
            // Not reached: every key is non-null and every number finite.
        }
        return json.toString();
    }
}
