/*
 * Other classes read the static config and context directly. The Wi-Fi flag is final, so changing
 * it means assigning a new config.
 */
package com.testin.agent.crash;

import android.content.Context;

/**
 * Agent settings, set once when the agent starts.
 */
public class HttpPosterConfig {

    public static HttpPosterConfig config;

    public static Context context;

    private final boolean reportOnlyWifi;

    public HttpPosterConfig(boolean reportOnlyWifi) {
        this.reportOnlyWifi = reportOnlyWifi;
    }

    public boolean isReportOnlyWifi() {
        return reportOnlyWifi;
    }
}
