package com.yydocfsdkmanager.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Stand-in for the Juhe payment aggregator, which asks its server which billing platform to use.
 * The server can't be reached, so init picks the platform of the SIM's carrier and answers on the
 * main thread: for China Mobile the default platform the app configured (5, the game base, unless
 * setDefaultPlatform says otherwise), 7 for Unicom, 6 for Telecom, none (0) for other SIMs. With no
 * server config there is no Alipay config, no location and no random fallback.
 */
public class Juhe {

	private static int defaultPlatform = 5;

	public static void setIsNeedLac(boolean needLac) {
	}

	public static void initFormApplication(Application application) {
	}

	public static void setDefaultPlatform(int platform) {
		defaultPlatform = platform;
	}

	public static void init(Activity activity, String channelId, String appId, Boolean debug,
			final InitCallback callback) {
		final int platform = platformFor(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onInitFinish(platform);
			}
		});
	}

	private static int platformFor(Context context) {
		String imsi = null;
		try {
			imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			// no permission: no carrier
		}
		String carrier = imsi == null || imsi.length() < 5 ? "" : imsi.substring(0, 5);
		if (carrier.matches("4600[027]")) {
			return defaultPlatform;
		} else if (carrier.matches("4600[16]|46020")) {
			return 7;
		} else if (carrier.matches("46003|46011")) {
			return 6;
		}
		return 0;
	}

	public static int getBaiduLocation() {
		return 0;
	}

	public static String getAlipayString() {
		return "{}";
	}

	/** The fallback threshold on 0..10000; below zero no order falls back. */
	public static int getProbability() {
		return -1;
	}

	public static boolean isMiguInject() {
		return false;
	}

	public static void miguPayStart(Context context) {
	}

	public static void miguPayStart(Context context, boolean showUi) {
	}

	public static void egPayStart(Activity activity) {
	}

	public static void cuPayStart(Activity activity) {
	}

	public static void mmPayStart(Activity activity) {
	}

	public static void miguPayEnd() {
	}

	public static void OrderNotice(Activity activity, String appId, String channelId, String payCode,
			String platformCode, String tradeNo, String result, String message) {
		Log.i("Juhe", "order " + tradeNo + " " + payCode + " on " + platformCode + ": " + result + " " + message);
	}
}
