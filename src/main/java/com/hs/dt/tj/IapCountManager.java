package com.hs.dt.tj;

import android.content.Context;

import com.hs.dt.tj.http.AnsynHttpRequest;
import com.hs.dt.tj.http.CallBack;
import com.hs.dt.tj.util.IsyBean;
import com.hs.dt.tj.util.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Statistics and order-id client of the stats server (IsyBean). Reports go out on worker threads
 * and nobody waits for them; CreateOrderID waits for the server's answer.
 */
public class IapCountManager {

	/** How long CreateOrderID waits for the server, in seconds. */
	private static final int ORDER_WAIT = 5;
	private static final String STARS = "stars";

	private static IapCountManager instance;

	private String orderId = "";
	private String passStart = "";

	/**
	 * synchronized, so concurrent first calls make only one instance.
	 */
	public static synchronized IapCountManager getInstance() {
		if (instance == null) {
			instance = new IapCountManager();
		}
		return instance;
	}

	/** Reports the start of the game with the phone's identity. */
	public void init(Context ctx, String sdkid) {
		Map<String, String> map = fields(ctx, sdkid);
		map.put(IsyBean.ICCID, Tools.GetICCID(ctx));
		map.put(IsyBean.MOBILE_MODEL, Tools.GetMobileModel());
		map.put(IsyBean.OS_VERSION, Tools.GetOsVersion());
		map.put(IsyBean.NET_MODE, Tools.GetNetwork(ctx));
		map.put(IsyBean.PACKAGE_NAME, Tools.GetPackageName(ctx));
		map.put(IsyBean.GAMEVERSIIN, Tools.getAppVersionName(ctx));
		send(ctx, IsyBean.INIT_URL, map);
	}

	/**
	 * The server's order id for a purchase of payCode, with the game's data passed through; "" when
	 * the server does not answer in time.
	 */
	public String CreateOrderID(Context ctx, String sdkid, String payCode, String gameData) {
		Map<String, String> map = fields(ctx, sdkid);
		map.put(IsyBean.PAYCODE, payCode);
		map.put(IsyBean.TRADEID, gameData);
		// An array, so the callback on the worker thread can write into it.
		final String[] answer = { "" };
		final CountDownLatch done = new CountDownLatch(1);
		AnsynHttpRequest.doAsynRequest(AnsynHttpRequest.POST, ctx, new CallBack() {
			public void DataCallBack(String result, int intUrl) {
				if (result != null) {
					answer[0] = result.trim();
				}
				done.countDown();
			}
		}, IsyBean.CREATEORDER_URL, map, 0);
		try {
			// Blocks the calling thread for up to ORDER_WAIT seconds, so do not call it on the UI
			// thread. On timeout the answer stays "" and a late reply is dropped.
			done.await(ORDER_WAIT, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see the interrupt.
			Thread.currentThread().interrupt();
		}
		// Kept so payLog reports the same order id; a payLog before any order sends "".
		orderId = answer[0];
		return orderId;
	}

	/** Reports the billing result of payCode (1 paid, 2 failed, 3 cancelled, 109 not ready...). */
	public void payLog(Context ctx, String sdkid, String payCode, int result) {
		Map<String, String> map = fields(ctx, sdkid);
		map.put(IsyBean.PAYCODE, payCode);
		map.put(IsyBean.PAYSTATUS, String.valueOf(result));
		map.put(IsyBean.ORDERID, orderId);
		send(ctx, IsyBean.PAYCALLBACK_URL, map);
	}

	/** Counts a pay point: lock 2 when a purchase is asked for, 1 when its pack is closed or refused. */
	public void PackageLog(Context ctx, String sdkid, String itemId, int lock) {
		Map<String, String> map = fields(ctx, sdkid);
		map.put(IsyBean.PAYCODE, itemId);
		map.put(IsyBean.PAYSTATUS, String.valueOf(lock));
		send(ctx, IsyBean.PACKAGE_URL, map);
	}

	public void guideLog(Context ctx, String step) {
		// Reports not tied to a billing platform send an empty sdkid.
		Map<String, String> map = fields(ctx, "");
		map.put(IsyBean.GUIDEDTATUS, step);
		send(ctx, IsyBean.GUIDEDTATUS_URL, map);
	}

	public void joinpass(Context ctx, String passId, String passName, String extra) {
		// Stored so that endpass reports when the level began.
		passStart = now();
		Map<String, String> map = fields(ctx, "");
		map.put(IsyBean.GAMEPASS, passId);
		map.put(IsyBean.GAMEPASSNAME, passName);
		map.put(IsyBean.STARTGAMETIME, passStart);
		send(ctx, IsyBean.JOINPASS_URL, map);
	}

	/** status 1 won, 2 lost. */
	public void endpass(Context ctx, String passId, String passName, String stars, String status) {
		Map<String, String> map = fields(ctx, "");
		map.put(IsyBean.GAMEPASS, passId);
		map.put(IsyBean.GAMEPASSNAME, passName);
		// passStart is "" when endpass comes without an earlier joinpass.
		map.put(IsyBean.STARTGAMETIME, passStart);
		map.put(IsyBean.ENDGAMETIME, now());
		map.put(STARS, stars);
		map.put(IsyBean.GAMEPASSSTATUS, status);
		// Also sent to JOINPASS_URL, with the end time, stars and status added.
		send(ctx, IsyBean.JOINPASS_URL, map);
	}

	/** IsyBean names no address for the time the app is in front, so there is nothing to report. */
	public void onResume(Context ctx) {
	}

	public void onPause(Context ctx, String s) {
	}

	/** What every report carries: the app, its channel, the phone and the billing platform. */
	private Map<String, String> fields(Context ctx, String sdkid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(IsyBean.APPID, com.velnenor.ppl.util.Tools.getValue(ctx, "LY_APPID"));
		map.put(IsyBean.APPCHANNELID, com.velnenor.ppl.util.Tools.getValue(ctx, "LY_CHANNEL"));
		map.put(IsyBean.MOBILEIMSI, Tools.GetImsi(ctx));
		map.put(IsyBean.MOBILEIMEI, Tools.GetImei(ctx));
		// A null sdkid goes as an empty field.
		map.put(IsyBean.SDKID, sdkid == null ? "" : sdkid);
		return map;
	}

	private static void send(Context ctx, String url, Map<String, String> map) {
		// A null callback, so the reply is never read.
		AnsynHttpRequest.doAsynRequest(AnsynHttpRequest.POST, ctx, null, url, map, 0);
	}

	private static String now() {
		// Whole seconds since the epoch, as a decimal string.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
