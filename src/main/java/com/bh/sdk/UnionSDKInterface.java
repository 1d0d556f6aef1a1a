/*
 * Single shared entry point that game code calls to configure the SDK, read its configuration
 * values and receive results. initAllConfigs must run before the getters, because until then
 * developInfo is null and every lookup falls back to "" or 0. UnionSDKInit stores the activity and
 * initialises the user and pay components. Login, init, pay, logout and exit results flow back
 * through the callback methods to the registered UnionSDKListener. Activity lifecycle events pass
 * through to the registered IActivityListener, and anything sent before a listener or callback is
 * registered is dropped.
 */
package com.bh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bh.sdk.components.UnionSDKPayInterface;
import com.bh.sdk.components.UnionSDKUserInterface;

/**
 * 暴露给游戏的接口
 */
public class UnionSDKInterface {
	/**
	 * Created lazily on the first getInstance call and then reused by every later call.
	 */
	private static UnionSDKInterface instance;
	private Activity context;
	private Context appContext;
	private UnionSDKListener listener;
	private Handler mainThreadHandler;
	private Application application;
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_PAY = 2;
	private static String channel = "";
	private IActivityListener activityCallback;

	/**
	 * Private, so instances come only from getInstance; the handler is bound to the main looper so
	 * runOnMainThread can be called from any thread.
	 */
	private UnionSDKInterface() {
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static UnionSDKInterface getInstance() {
		if (instance == null) {
			instance = new UnionSDKInterface();
		}
		return instance;
	}

	/**
	 * Stays null until initAllConfigs runs; each getter below checks both it and the key before
	 * reading.
	 */
	private  SDKConfigData developInfo;
	public SDKConfigData getSDKParams(){
		return developInfo;
	}

	public String getMerchantName(){
		if(developInfo!=null && developInfo.contains("BHMerchantName")){
			return developInfo.getString("BHMerchantName");
		}
		return "";
	}

	public String getMerchantPhone(){
		if(developInfo!=null && developInfo.contains("BHMerchantPhone")){
			return developInfo.getString("BHMerchantPhone");
		}
		return "";
	}

	public String getGameID(){
		if(developInfo!=null && developInfo.contains("BHgameid")){
			return developInfo.getString("BHgameid");
		}
		return "";
	}

	public String getGameName(){
		if(developInfo!=null && developInfo.contains("BHgamename")){
			return developInfo.getString("BHgamename");
		}
		return "";
	}

	public String getPackGameID(){
		if(developInfo!=null && developInfo.contains("GameID")){
			return developInfo.getString("GameID");
		}
		return "";
	}

	public String getCurrChannel(){
		if(developInfo!=null && developInfo.contains("channelid")){
			return developInfo.getString("channelid");
		}
		return "";
	}

	/**
	 * Unlike the string getters, this falls back to 0 when the value is absent.
	 */
	public int getScreenOrientation(){
		if(developInfo!=null && developInfo.contains("BHscreenOrientation")){
			return developInfo.getInt("BHscreenOrientation");
		}

		return 0;
	}

	public String getBeta(){
		if(developInfo!=null && developInfo.contains("BHisnetworkconfig")){
			return developInfo.getString("BHisnetworkconfig");
		}

		return "";
	}

	public String getDomaingurl(){
		if(developInfo!=null && developInfo.contains("BHDomaingurl")){
			return developInfo.getString("BHDomaingurl");
		}

		return "";
	}

	public String getNotifyUrl(){
		// Joins two config values with no null or empty check; with domain "D" and channel "7" the
		// result is "D/SDK7/payresult", and with neither set it is "/SDK/payresult".
		return getDomaingurl()+"/SDK"+getCurrChannel()+"/payresult";
	}

	public String getChannelProductid(String Productid){
		// The product id is appended to a fixed prefix, so id "42" looks up the key
		// "Productid_42".
		if(developInfo!=null && developInfo.contains("Productid_"+Productid)){
			return developInfo.getString("Productid_"+Productid);
		}

		return "";
	}

	public String getChannelProductidExt(String Productid){
		// Works like getChannelProductid but under the prefix "Productid_ext_", so id "42" reads
		// "Productid_ext_42".
		if(developInfo!=null && developInfo.contains("Productid_ext_"+Productid)){
			return developInfo.getString("Productid_ext_"+Productid);
		}

		return "";
	}

	public String getSDKServerVesion(){
		if(developInfo!=null && developInfo.contains("severvesion")){
			return developInfo.getString("severvesion");
		}

		return "";
	}

	public String IsDataBreakpoint(){
		if(developInfo!=null && developInfo.contains("BHDataBreakpoint")){
			return developInfo.getString("BHDataBreakpoint");
		}

		return "";
	}

	public void setSDKListener(UnionSDKListener listener) {
		this.listener = listener;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public void setActivityCallback(IActivityListener callback) {
		this.activityCallback = callback;
	}

	public void initAllConfigs(Context appContext) {
		// Keeps the application context, has the factory initialise its components, and only
		// afterwards fetches the config object from that same factory.
		this.appContext = appContext;
		ComponentFactory.getInstance().initAll(appContext);
		developInfo = ComponentFactory.getInstance().getSDKConfigData(appContext);
	}

	public void UnionSDKInit(Activity context) {
		// The stored activity is what getContext returns and the fallback target in
		// runOnMainThread.
		this.context = context;
		UnionSDKUserInterface.getInstance().init();
		UnionSDKPayInterface.getInstance().init();
	}



	public void runOnMainThread(Runnable runnable) {
		// The handler is made in the constructor, so this branch is the one taken; post queues the
		// runnable on the main thread even when the caller is already on it, rather than running
		// it inline.
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else {
			if (context != null) {
				context.runOnUiThread(runnable);
			}
		}
	}

	public Activity getContext() {
		return context;
	}

	public Application getApplication() {
		return application;
	}

	public void UnionSDKLoginCallBack(int code, String msg, LTEntity entity) {
		// Results reported before setSDKListener is called are discarded, not queued for later
		// delivery.
		if (listener != null) {
			listener.LTUnionSDKLoginCallBack(code, msg, entity);
		}
	}

	public void UnionSDKInitCallBack(int code,String msg){
		if (listener != null) {
			listener.LTUnionSDKInitCallBack(code,msg);
		}
	}

	public void UnionSDKPayCallBack(int code, String msg) {
		if (listener != null) {
			listener.LTUnionSDKPayCallBack(code, msg);
		}
	}

	public void UnionSDKLogoutCallBack(int code,String msg){
		if (listener != null) {
			listener.LTUnionSDKLogoutCallBack(code,msg);
		}
	}
	public void UnionSDKExitgameCallBack(int code,String msg){
		if (listener != null) {
			listener.LTUnionSDKExitgameCallBack(code,msg);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This and the lifecycle methods below only forward to the callback set via
		// setActivityCallback; with none set, each is a no-op.
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onNewIntent(Intent newIntent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(newIntent);
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}
	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}
	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}
}
