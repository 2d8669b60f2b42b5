package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Unicom WoStore UniPay SDK. A billing service is not rebuilt here: no
 * carrier can be reached, so every payment answers flag 2 (failed) on the main thread.
 */
public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String desc);
	}

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.PayResult(payCode, 2, 0, "network unreachable");
			}
		});
	}
}
