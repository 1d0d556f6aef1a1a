package com.bh.sdk;

import java.util.Properties;

/**
 * The SDK config (key/value settings) loaded by ComponentFactory.
 */
public class SDKConfigData {
	private Properties configs;

	public SDKConfigData(Properties configs) {
		this.configs = configs;
	}

	public boolean contains(String key) {
		// A key that is present with an empty value still counts.
		return configs.containsKey(key);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) {
		return configs.getProperty(key);
	}

	/**
	 * Returns 0 when the key is absent or its value is not a number.
	 */
	public int getInt(String key) {
		String value = configs.getProperty(key);
		if (value == null) {
			return 0;
		}
		try {
			// Surrounding spaces are trimmed, so " 30 " gives 30. "3.5" and values beyond the int
			// range give 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
