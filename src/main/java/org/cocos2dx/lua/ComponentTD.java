/*
 * Reports app lifecycle and user login and logout to the TCAgent analytics library, and ignores
 * activity creation and payment. onApplicationCreate initialises the agent and turns on
 * uncaught-exception reporting, so it must run before the pause, resume and event calls.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class ComponentTD extends IComponent {

	@Override
	public void onApplicationCreate(Application ctx) {
		TCAgent.init(ctx);
		TCAgent.setReportUncaughtExceptions(true);
	}

	@Override
	public void onActivityCreate(Activity ctx) {
	}

	@Override
	public void onActivityPause(Activity ctx) {
		TCAgent.onPause(ctx);
	}

	@Override
	public void onActivityResume(Activity ctx) {
		TCAgent.onResume(ctx);
	}

	/**
	 * PlatformHandle fills only the uid key, so a login with uid "42" is logged as "UID: 42
	 * NickName: ".
	 */
	public static String KEY_UID = "uid";
	public static String KEY_NICKNAME = "nickname";

	@Override
	public void onUserLogined(Context ctx, HashMap<String, String> hmLoginInfo) {
		String uid = hmLoginInfo.get(KEY_UID);
		String nickname = hmLoginInfo.get(KEY_NICKNAME);

		// Nulls become empty strings, because concatenating null would print the word null.
		TCAgent.onEvent(ctx, "UserLogin", "UID: " + (uid == null ? "" : uid) + " NickName: " + (nickname == null ? "" : nickname));
	}

	@Override
	public void onUserLogouted(Context ctx, HashMap<String, String> hmLoginInfo) {
		String uid = hmLoginInfo.get(KEY_UID);
		String nickname = hmLoginInfo.get(KEY_NICKNAME);

		TCAgent.onEvent(ctx, "UserLogout", "UID: " + (uid == null ? "" : uid) + " NickName: " + (nickname == null ? "" : nickname));
	}

	@Override
	public void onPay(Context ctx, HashMap<String, String> hmPayInfo) {
	}
}
