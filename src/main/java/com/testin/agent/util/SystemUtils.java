package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.HttpPosterConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Device state helpers.
 */
public class SystemUtils {

    private static long lastReportTime;

    /** Whether the active network of the agent context is a connected Wi-Fi network. */
    public static boolean isWifi() {
        return isWifi(HttpPosterConfig.context);
    }

    /**
     * A null context reads as not on Wi-Fi. A connected network of any other type also gives
     * false.
     */
    static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI
                && info.isConnected();
    }

    /** Records the time of the last report; null means now. */
    public static void setLastReportTime(Long time) {
        // The null check keeps a null Long from being unboxed, which would throw
        // NullPointerException.
        lastReportTime = time != null ? time : System.currentTimeMillis();
    }

    /** The text printStackTrace would print for throwable. */
    public static String getStackTrace(Throwable throwable) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        throwable.printStackTrace(writer);
        // Flush so that all printed text has reached the StringWriter before it is read.
        writer.flush();
        return text.toString();
    }
}
