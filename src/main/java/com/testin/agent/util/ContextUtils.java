package com.testin.agent.util;

import android.content.Context;

/**
 * Settings that depend on the device state.
 */
public class ContextUtils {

    /** Upload time-out in milliseconds: 30000 on Wi-Fi, 60000 otherwise. */
    public static int getUploadTimeout(Context context) {
        // Only a connected Wi-Fi network gets the shorter limit. A null context counts as not
        // Wi-Fi, so it gets 60000.
        return SystemUtils.isWifi(context) ? 30000 : 60000;
    }
}
