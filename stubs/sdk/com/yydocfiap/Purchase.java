package com.yydocfiap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yydocfiap.interfaces.InitHttpInterface;
import com.yydocfiap.interfaces.PurchaseListener;

/**
 * Stand-in for the aggregator's own "YY" payment SDK. A billing service is not rebuilt here: its
 * server can't be reached, so init answers NETWORK_ERROR and every order answers a failure (neither
 * 101 paid nor 297 cancelled) on the main thread.
 */
public class Purchase {

	public static final int NETWORK_ERROR = -1;

	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public void setPurchaseSkin(int skin) {
	}

	/** The init report. */
	public void init(Activity activity, String channelId, String appId, int code, InitHttpInterface callback) {
		init(activity, channelId, appId, code, 0, callback);
	}

	public void init(Activity activity, String channelId, String appId, int code, int baiduLocation,
			final InitHttpInterface callback) {
		post(new Runnable() {
			public void run() {
				callback.onInitCallBack(NETWORK_ERROR);
			}
		});
	}

	public void orderStartNotice(Activity activity, String productId, String payCode, String orderId, String tradeNo) {
		Log.i("yy", "order start " + payCode + " " + orderId);
	}

	public void order(Activity activity, String payCode, String extra, String orderId, String roleId,
			boolean isSdkCode, final PurchaseListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onPurchaseListener(NETWORK_ERROR, null);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
