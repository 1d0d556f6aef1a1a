package com.testin.agent.util;

import android.util.Log;

/**
 * Agent log output under the tag "TestinAgent".
 */
public class Logger {

    /**
     * Every agent message shares this tag, so one logcat filter shows all of them.
     */
    private static final String TAG = "TestinAgent";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
