package com.docfproduct.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the channel-configuration SDK, which fetches a channel's config from its server.
 * Its server here is the one that the system property ppl.stats.server points at (the stats server
 * stand-in): the config is asked for off the main thread and answered on it, with 0 and the config,
 * or NO_NETWORK when there is no such setting, no server, or the server holds no config.
 */
public class ProductSDK {

	public static final int NO_NETWORK = -1;

	/** Where the server answers the channel's config. */
	public static final String CONFIG_PATH = "/sdk/config/";

	public static void init(Activity activity, final String appId, final OnResultListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final String config = fetch(appId);
				main.post(new Runnable() {
					public void run() {
						listener.onResult(config == null ? NO_NETWORK : 0, config, 0);
					}
				});
			}
		}).start();
	}

	/** The channel's config from the server, or null. */
	private static String fetch(String appId) {
		String server = System.getProperty("ppl.stats.server");
		if (server == null) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(server + CONFIG_PATH + "?appid="
					+ URLEncoder.encode(appId, "UTF-8")).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
