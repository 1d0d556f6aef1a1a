package com.tools.libproject.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads fields of a JSON object text without throwing; text that is not a JSON object reads as
 * empty.
 */
public class JJJson {
	private JSONObject json;

	public JJJson(String text) {
		// Null and empty text leave json null, the same as unparsable text, so every read returns
		// its default.
		if (text == null || text.isEmpty()) {
			return;
		}
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			// Text that is not a JSON object, such as an HTML error page, reads as empty.
			json = null;
		}
	}

	/**
	 * The value as text (a nested object or array as its JSON text), "" when the key is absent or
	 * null.
	 */
	public String JsonString(String key) {
		if (json == null) {
			return "";
		}
		Object value = json.opt(key);
		if (value == null || value == JSONObject.NULL) {
			return "";
		}
		return value.toString();
	}

	/**
	 * The value as an int for numbers and numeric strings ("100" gives 100), else 0.
	 */
	public int JsonInt(String key) {
		if (json == null) {
			return 0;
		}
		// optInt gives 0 for an absent or non-numeric value and truncates fractions: 12.7 gives
		// 12.
		return json.optInt(key);
	}
}
