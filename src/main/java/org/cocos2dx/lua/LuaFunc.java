/*
 * Native entry points into the scripting layer for login, logout, payment and cached values;
 * PlatformHandle invokes several of them from Runnables posted to the GL thread.
 */
package org.cocos2dx.lua;

public class LuaFunc {

	public static native void onAntiAdditionQuerySucc(int status, int leftTime);
	public static native void onLoginSucc(final String uin, final String nickName, final String dianjing, final String token);
	public static native void onLoginCancel();
	public static native void onLoginOut();
	public static native void onPaySucc(int luaHandler, boolean result);
	public static native String getPlatform();
	public static native void onPlatformLoginOutEventFinished();
	public static native void setCache(String key, String value);

}
