package com.bh.sdk;

/**
 * Results of the union SDK that the game receives (set with UnionSDKInterface.setSDKListener).
 */
public interface UnionSDKListener {
	/**
	 * Each callback reports a result as a code with a message; login also passes the user.
	 */
	void LTUnionSDKInitCallBack(int code, String msg);

	void LTUnionSDKLoginCallBack(int code, String msg, LTEntity entity);

	void LTUnionSDKPayCallBack(int code, String msg);

	void LTUnionSDKLogoutCallBack(int code, String msg);

	void LTUnionSDKExitgameCallBack(int code, String msg);
}
