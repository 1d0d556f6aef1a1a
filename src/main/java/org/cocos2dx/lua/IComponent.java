/*
 * Declares the callbacks a pluggable component receives. The application and activity lifecycle
 * hooks are abstract, while the third-party initialisation, login, logout and payment hooks
 * default to doing nothing, so subclasses override only those they need.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public abstract class IComponent {

	public abstract void onApplicationCreate(Application ctx);

	public void onAfterThridPartyPlatformInitialization(Context ctx) { }

	public abstract void onActivityCreate(Activity ctx);

	public abstract void onActivityResume(Activity ctx);

	public abstract void onActivityPause(Activity ctx);

	public void onUserLogined(Context ctx, HashMap<String, String> hmLoginInfo) { }
	public void onUserLogouted(Context ctx, HashMap<String, String> hmLoginInfo) { }
	public void onPay(Context ctx, HashMap<String, String> hmPayInfo) { }

}
