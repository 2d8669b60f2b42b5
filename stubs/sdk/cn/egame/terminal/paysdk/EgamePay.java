package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the China Telecom Egame billing SDK. A billing service is not rebuilt here: no
 * carrier can be reached, so every payment answers payFailed on the main thread.
 */
public class EgamePay {

	public static final int ERROR_NO_NETWORK = -1;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final HashMap<String, String> params, final EgamePayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.payFailed(params, ERROR_NO_NETWORK);
			}
		});
	}
}
