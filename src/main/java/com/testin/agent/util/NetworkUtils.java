/*
 * Reads the crash server base address from the app manifest, using the context stored in
 * HttpPosterConfig, and joins it with a request path. It also reports whether a given context has
 * a connected active network. buildUrl only finds the address once HttpPosterConfig.context has
 * been set.
 */
package com.testin.agent.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.HttpPosterConfig;

/**
 * Server address and network state.
 */
public class NetworkUtils {

    private static final String SERVER_META_DATA = "testin.server";

    /**
     * The server base URL from the manifest meta-data "testin.server" followed by path; the base
     * is empty when the agent context or the meta-data is missing.
     */
    public static String buildUrl(String path) {
        // Starts empty so that a missing context, meta-data bundle or key yields just the path,
        // e.g. path "/a" gives "/a".
        String base = "";
        Context context = HttpPosterConfig.context;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    String value = info.metaData.getString(SERVER_META_DATA);
                    if (value != null) {
                        base = value;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed package lookup only logs a warning and keeps the empty base.
                Logger.warn("Package info not found: " + e);
            }
        }
        return base + path;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
