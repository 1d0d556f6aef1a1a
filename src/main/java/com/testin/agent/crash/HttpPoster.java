/*
 * One static call opens an HttpURLConnection, writes the UTF-8 JSON body, and reads the whole
 * reply into memory. Every exception is caught, including a malformed URL, a timeout or a write
 * error, so callers see null rather than a thrown error.
 */
package com.testin.agent.crash;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends JSON text to the report server.
 */
public class HttpPoster {

    /**
     * POSTs data to url with the given action as query parameter; returns the reply body for
     * HTTP 200 and null on any failure.
     */
    public static String post(String url, String data, String action, int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            // action is appended without URL encoding, so it must already be safe inside a query
            // string.
            URL target = new URL(url + "?action=" + action);
            connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutMs);
            // The same limit applies separately to connecting and to each read, so a slowly
            // trickling reply can take longer than timeoutMs in total.
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            byte[] body = data.getBytes("UTF-8");
            // The length is the UTF-8 byte count, not the character count, so multi-byte text is
            // sized correctly.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, count);
                }
                return reply.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after every return or catch, so the connection is released on each path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
