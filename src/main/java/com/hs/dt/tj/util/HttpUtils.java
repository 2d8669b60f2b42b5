/*
 * Sends a map of fields as a URL-encoded query, either as a POST form body or appended to a GET
 * URL, over connections set up by open. Both methods read the reply through answer. Any reply
 * other than 200, and any IOException, comes back as "-1".
 */
package com.hs.dt.tj.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Form POST and GET requests that answer the reply's body, or "-1" on an error or a non-200 reply. */
public class HttpUtils {

	/**
	 * Connect and read timeouts in milliseconds, so each stage of a silent request gives up after
	 * about 10 seconds.
	 */
	static final int TIMEOUT = 10000;

	public static String submitPostData(String url, Map<String, String> params, String encode) {
		try {
			byte[] body = query(params, encode).getBytes(encode);
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body's length is known in advance, so fixed-length mode sends it with a
			// Content-Length header.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return answer(conn, encode);
		} catch (IOException e) {
			return "-1";
		}
	}

	public static String sendGETRequest(String url, Map<String, String> params, String encode) {
		try {
			String query = query(params, encode);
			return answer(open(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query), encode);
		} catch (IOException e) {
			return "-1";
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String query(Map<String, String> params, String encode) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as empty, so {k: null} gives "k=".
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), encode)).append('=').append(URLEncoder.encode(value, encode));
			}
		}
		return sb.toString();
	}

	private static String answer(HttpURLConnection conn, String encode) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "-1";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			// The bytes are decoded only once, at the end, so a multi-byte character split across
			// two 1024-byte reads stays whole.
			return new String(buf.toByteArray(), encode);
		} finally {
			// Runs on a non-200 reply and on a read failure too.
			conn.disconnect();
		}
	}
}
