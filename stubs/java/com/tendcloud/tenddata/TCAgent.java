// Stand-in for TalkingData's TCAgent (the analytics agent, not rebuilt): each call is recorded in
// `events` and printed with the prefix "[TalkingData] "; nothing is sent anywhere.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {

    /** Every call made on the stand-in, in order, e.g. "onEvent UserLogin UID: 42 NickName: ". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private TCAgent() {
    }

    private static void record(String line) {
        events.add(line);
        System.out.println("[TalkingData] " + line);
    }

    private static String name(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }

    public static void init(Context context) {
        record("init " + name(context));
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        record("setReportUncaughtExceptions " + enabled);
    }

    public static void onResume(Activity activity) {
        record("onResume " + name(activity));
    }

    public static void onPause(Activity activity) {
        record("onPause " + name(activity));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent " + eventId + " " + label);
    }
}
