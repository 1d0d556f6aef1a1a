/*
 * Performs one form-encoded HTTP request per execute call on a new background thread. The
 * parameter list from setEntity is URL-encoded into a UTF-8 body and sent with the method named by
 * the mode, and a 200 response body is read back as UTF-8 text. Both the result and any exception
 * are posted to the main looper, so the callback runs on the UI thread. setCallback has to come
 * before the result arrives, because the delivery reads callback directly.
 */
package com.tools.libproject.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One HTTP request with a form body. execute() runs it on a background thread and delivers the
 * result to the callback on the UI thread.
 */
public class NetworkManager {
	/**
	 * Serves as both the connect and the read time-out, so a slow server can take about 10 s to
	 * connect and 10 s per read.
	 */
	private static final int TIMEOUT_MS = 10000;

	public enum NetworkMode {
		POST
	}

	private String url;
	private NetworkMode mode;
	private List<NameValuePair> entity;
	private StringCallback callback;

	public NetworkManager(String url, NetworkMode mode) {
		this.url = url;
		this.mode = mode;
	}

	/**
	 * The parameters, sent as an application/x-www-form-urlencoded UTF-8 body.
	 */
	public void setEntity(List<NameValuePair> entity) {
		this.entity = entity;
	}

	public void setCallback(StringCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					StringBuilder body = new StringBuilder();
					for (NameValuePair pair : entity) {
						// Puts '&' only between entries, e.g. [(a,1),(b,x y)] gives a=1&b=x+y,
						// since URLEncoder encodes a space as '+'.
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
					// The byte length, not the char count, goes to setFixedLengthStreamingMode, so
					// multi-byte UTF-8 values keep a correct length.
					byte[] bytes = body.toString().getBytes("UTF-8");

					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					conn.setRequestMethod(mode.name());
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					// Fixed-length mode sends Content-Length without buffering the body, so the
					// write must match bytes.length exactly.
					conn.setFixedLengthStreamingMode(bytes.length);
					OutputStream out = conn.getOutputStream();
					try {
						out.write(bytes);
					} finally {
						out.close();
					}

					int status = conn.getResponseCode();
					// Any other status, including other 2xx codes, takes the failure path through
					// this exception.
					if (status != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP status " + status + " from " + url);
					}
					StringBuilder result = new StringBuilder();
					Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
					try {
						char[] buffer = new char[4096];
						int n;
						while ((n = reader.read(buffer)) != -1) {
							result.append(buffer, 0, n);
						}
					} finally {
						reader.close();
					}
					deliverSuccess(result.toString());
				} catch (Exception e) {
					// Exceptions from URL parsing, encoding, connecting or reading all end in
					// onFilure.
					deliverFailure(e);
				} finally {
					if (conn != null) {
						// Runs on both paths after the streams are closed, releasing the
						// connection.
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private void deliverSuccess(final String result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	private void deliverFailure(final Exception exception) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFilure(exception);
			}
		});
	}
}
