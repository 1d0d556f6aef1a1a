package com.bh.sdk.components;

import com.bh.sdk.LTProduct;
import com.bh.sdk.UnionSDKInterface;
import com.platform.sdk.PlatformSDK;

/**
 * Pay calls of the union layer, handed on to the channel (PlatformSDK) with the current activity.
 */
public class UnionSDKPayInterface {
	private static UnionSDKPayInterface instance;

	private UnionSDKPayInterface() {
	}

	public static UnionSDKPayInterface getInstance() {
		if (instance == null) {
			instance = new UnionSDKPayInterface();
		}
		return instance;
	}

	/**
	 * Same init as the user interface; PlatformSDK ignores the second call.
	 */
	public void init() {
		// The same call as the user interface's init, so either interface can start the channel.
		PlatformSDK.getInstance().initSDK(UnionSDKInterface.getInstance().getContext(),
				UnionSDKInterface.getInstance().getSDKParams());
	}

	public void UnionSDKPay(LTProduct product) {
		// Reads the union layer's context at call time, so the pay runs against the current
		// activity.
		PlatformSDK.getInstance().pay(UnionSDKInterface.getInstance().getContext(), product);
	}
}
