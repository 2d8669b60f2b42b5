/*
 * Starts Purchase init with a fixed location value of 99 and reports the callback result to the
 * init listener as code 1 with the result string.
 */
package com.prilarel;

import android.app.Activity;

import com.yydocfiap.Purchase;
import com.yydocfiap.interfaces.InitHttpInterface;

import java.util.HashMap;

final class FusionZY {
	private static FusionZY instance; static { instance = new FusionZY(); }
	public static FusionZY getInstance() { return instance; }
	private FusionZY() {}
	
	private boolean initialized;
	public final void init(final Activity activity, final String channelId, final String appId, final OnFusionInitListener listener) {
		final int BAIDU_LOCATION = 99;
		Purchase.getInstance().init(activity, channelId, appId, BAIDU_LOCATION, new InitHttpInterface() {
			@Override
			public void onInitCallBack(int rst) {
				HashMap v = new HashMap();
				v.put("result", String.valueOf(rst));
				listener.setOnListener(1, v);
			}
		});
		// Set once the init call returns, not from the callback, so it does not show the callback
		// has fired.
		initialized = true;
	}
	
}
