package com.bh.sdk;

import android.app.Application;
import android.view.WindowManager;

/**
 * Application of the union SDK (the game's application extends it): hands itself to the union
 * layer and loads the SDK config.
 */
public class BHApplication extends Application {
	/**
	 * The one set of layout params the test channel's floating view uses.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	/**
	 * Returns the same instance every time, so changes a caller makes to these params are seen by
	 * every later caller.
	 */
	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The union layer gets the application before the configs are loaded.
		UnionSDKInterface.getInstance().setApplication(this);
		UnionSDKInterface.getInstance().initAllConfigs(this);
	}
}
