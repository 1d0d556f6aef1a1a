/*
 * Lifecycle callbacks that receive a host activity's events; UnionSDKInterface relays each event
 * to one registered implementation.
 */
package com.bh.sdk;

import android.content.Intent;

public interface IActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onPause();

    void onResume();

    void onStart();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    public void onRestart();
}
