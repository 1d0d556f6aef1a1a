package com.bh.sdk;

import android.content.Context;

import com.bh.sdk.utils.SDKTools;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Loads the SDK config that ships in the app's assets.
 */
public class ComponentFactory {
	private static final String CONFIG_FILE = "bhsdk_config.properties";
	private static ComponentFactory instance;
	private SDKConfigData configData;

	private ComponentFactory() {
	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * Reads the config as UTF-8, since values may be Chinese. A file that cannot be read is logged
	 * and leaves an empty config.
	 */
	public void initAll(Context context) {
		Properties configs = new Properties();
		Reader reader = null;
		try {
			reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
			configs.load(reader);
		} catch (Exception e) {
			SDKTools.loge("SDK config " + CONFIG_FILE + " not read: " + e);
			// Drops any keys read before the failure, so a half-read file gives an empty config
			// instead of partial settings.
			configs.clear();
		} finally {
			// reader stays null when the file could not be opened, so there is nothing to close.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		configData = new SDKConfigData(configs);
	}

	public SDKConfigData getSDKConfigData(Context context) {
		// Loads only once: later calls ignore the context, even when the first load gave an empty
		// config.
		if (configData == null) {
			initAll(context);
		}
		return configData;
	}
}
