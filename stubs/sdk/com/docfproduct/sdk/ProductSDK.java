package com.docfproduct.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the channel-configuration SDK, which fetches a channel's config from its server.
 * The server can't be reached, so it answers NO_NETWORK on the main thread and the app uses its
 * built-in config.
 */
public class ProductSDK {

	public static final int NO_NETWORK = -1;

	public static void init(Activity activity, String appId, final OnResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResult(NO_NETWORK, null, 0);
			}
		});
	}
}
