// Stand-in for the Baidu game SDK's ActivityAdPage (its advertising page tied to the activity
// lifecycle, not rebuilt): each lifecycle call is recorded in BDGameSDK.calls and printed.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    public ActivityAdPage(Activity activity, Listener listener) {
    }

    public void onResume() {
        BDGameSDK.record("adpage onResume");
    }

    public void onPause() {
        BDGameSDK.record("adpage onPause");
    }

    public void onStop() {
        BDGameSDK.record("adpage onStop");
    }

    public void onDestroy() {
        BDGameSDK.record("adpage onDestroy");
    }
}
