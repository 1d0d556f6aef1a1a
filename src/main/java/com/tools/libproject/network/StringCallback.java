package com.tools.libproject.network;

/**
 * Result of a NetworkManager request, delivered on the UI thread.
 */
public interface StringCallback {
	/**
	 * result is the response body as a String (HTTP 200).
	 */
	void onSuccess(Object result);

	/**
	 * Any failure: a bad URL, a network error, or a status other than 200.
	 */
	void onFilure(Exception exception);
}
