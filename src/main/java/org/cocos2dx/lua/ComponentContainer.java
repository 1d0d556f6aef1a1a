/*
 * Fans out application, activity, login, logout and payment events to a list of IComponent
 * handlers, and is itself an IComponent so callers drive the whole group through one object. A
 * lazily created single instance owns the list, and the constructor seeds it with a ComponentTD.
 * addComponent and removeComponent ignore null and keep each handler at most once. Every
 * forwarding override walks the list in insertion order and passes its arguments through
 * unchanged.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComponentContainer extends IComponent {

	private static ComponentContainer gComponentContainer = null;

	public static ComponentContainer getInstance() {
		// Created on the first call and returned on every later call, so the constructor's
		// ComponentTD is registered once.
		if (gComponentContainer == null) {
			gComponentContainer = new ComponentContainer();
		}

		return gComponentContainer;
	}

	private ComponentContainer() {
		super();

		addComponent(new ComponentTD());
	}

	/**
	 * Dispatch follows insertion order; contains uses equals, which for the shown component
	 * classes is object identity.
	 */
	List<IComponent> mComponents = new ArrayList<IComponent>();

	public void addComponent(final IComponent c) {
		if (c == null) {
			return;
		}

		if (mComponents.contains(c)) {
			return;
		}

		mComponents.add(c);
	}

	public void removeComponent(final IComponent c) {
		if (c == null) {
			return;
		}

		if (!mComponents.contains(c)) {
			return;
		}

		mComponents.remove(c);
	}

	@Override
	public void onApplicationCreate(Application ctx) {
		// size() is re-read on each pass, so a component added by a handler during dispatch also
		// receives the current event.
		for (int i = 0; i < mComponents.size(); ++i) {
			mComponents.get(i).onApplicationCreate(ctx);
		}
	}

	@Override
	public void onActivityCreate(Activity ctx) {
		for (int i = 0; i < mComponents.size(); ++i) {
			mComponents.get(i).onActivityCreate(ctx);
		}
	}

	@Override
	public void onActivityPause(Activity ctx) {
		for (int i = 0; i < mComponents.size(); ++i) {
			mComponents.get(i).onActivityPause(ctx);
		}
	}

	@Override
	public void onActivityResume(Activity ctx) {
		for (int i = 0; i < mComponents.size(); ++i) {
			mComponents.get(i).onActivityResume(ctx);
		}
	}

	@Override
	public void onUserLogined(Context ctx, HashMap<String, String> hmLoginInfo) {
		for (int i = 0; i < mComponents.size(); ++i) {
			mComponents.get(i).onUserLogined(ctx, hmLoginInfo);
		}
	}

	@Override
	public void onUserLogouted(Context ctx, HashMap<String, String> hmLoginInfo) {
		for (int i = 0; i < mComponents.size(); ++i) {
			mComponents.get(i).onUserLogouted(ctx, hmLoginInfo);
		}
	}

	@Override
	public void onPay(Context ctx, HashMap<String, String> hmPayInfo) {
		for (int i = 0; i < mComponents.size(); ++i) {
			mComponents.get(i).onPay(ctx, hmPayInfo);
		}
	}

}
