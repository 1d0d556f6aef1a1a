package com.bh.sdk;

import android.content.Intent;

/**
 * IActivityListener that does nothing, so a channel overrides only the hooks it needs.
 */
public class ActivityCallbackAdapter implements IActivityListener {

	/**
	 * Every hook is empty, so a subclass that overrides one hook leaves the others doing nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onNewIntent(Intent newIntent) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRestart() {
	}
}
