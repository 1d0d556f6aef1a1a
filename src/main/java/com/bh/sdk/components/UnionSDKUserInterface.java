/*
 * A lazily created singleton that forwards each user action to PlatformSDK, passing the context
 * UnionSDKInterface holds at the moment of the call. Role info is passed with the user entity.
 * Music, more-games and extension return fixed values without calling the channel.
 */
package com.bh.sdk.components;

import com.bh.sdk.LTEntity;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.platform.sdk.PlatformSDK;

/**
 * User calls of the union layer, handed on to the channel (PlatformSDK) with the current activity.
 */
public class UnionSDKUserInterface {
	private static UnionSDKUserInterface instance;

	private UnionSDKUserInterface() {
	}

	public static UnionSDKUserInterface getInstance() {
		if (instance == null) {
			instance = new UnionSDKUserInterface();
		}
		return instance;
	}

	/**
	 * Context and SDK params are read at call time, so UnionSDKInterface must already hold them
	 * when this runs.
	 */
	public void init() {
		PlatformSDK.getInstance().initSDK(UnionSDKInterface.getInstance().getContext(),
				UnionSDKInterface.getInstance().getSDKParams());
	}

	public void UnionSDKRoleInfo(RoleInfo roleinfo, LTEntity entity) {
		PlatformSDK.getInstance().sendRoleInfo(roleinfo, entity);
	}

	public void UnionSDKShowLoginView() {
		PlatformSDK.getInstance().login(UnionSDKInterface.getInstance().getContext());
	}

	public void UnionSDKLogout() {
		PlatformSDK.getInstance().logout(UnionSDKInterface.getInstance().getContext());
	}

	public void UnionSDKShowUserCenter() {
		PlatformSDK.getInstance().accountcenter(UnionSDKInterface.getInstance().getContext());
	}

	public void UnionSDKShowExitgame() {
		PlatformSDK.getInstance().exitgame(UnionSDKInterface.getInstance().getContext());
	}

	public void UnionSDKShowWindowManager(boolean isshow) {
		PlatformSDK.getInstance().showwindowmanager(UnionSDKInterface.getInstance().getContext(), isshow);
	}

	public boolean UnionSDKIsLTExitGame() {
		return PlatformSDK.getInstance().isltexitgame();
	}

	public int UnionSDKIsMusic() {
		// The channel has no music setting: 1 means the game plays its own music.
		return 1;
	}

	/**
	 * Always false, so a caller that checks it first never reaches UnionSDKMoreGames, which does
	 * nothing.
	 */
	public boolean UnionSDKIsShowMoreGames() {
		return false;
	}

	public void UnionSDKMoreGames() {
	}

	/**
	 * Returns an empty string, not null, so callers can use the result without a null check.
	 */
	public String UnionSDKExtension() {
		return "";
	}
}
