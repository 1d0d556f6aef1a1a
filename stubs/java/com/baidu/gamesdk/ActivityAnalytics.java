// Stand-in for the Baidu game SDK's ActivityAnalytics (its usage statistics tied to the activity
// lifecycle, not rebuilt): each lifecycle call is recorded in BDGameSDK.calls and printed.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

    public ActivityAnalytics(Activity activity) {
    }

    public void onResume() {
        BDGameSDK.record("analytics onResume");
    }

    public void onPause() {
        BDGameSDK.record("analytics onPause");
    }
}
