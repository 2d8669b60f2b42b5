package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Mobile MM purchase SDK. A billing service is not rebuilt here: its server
 * can't be reached, so init and every order answer a failure code on the main thread.
 */
public class Purchase {

	public static final String NETWORK_ERROR = "-1";

	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(String code) {
		return NETWORK_ERROR.equals(code) ? "network unreachable" : "unknown code " + code;
	}

	public void setAppInfo(String appId, String appKey, int skin) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onInitFinish(NETWORK_ERROR);
			}
		});
	}

	public String order(Context context, String payCode, int count, String tradeId, boolean needInput,
			final OnPurchaseListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onBillingFinish(NETWORK_ERROR, null);
			}
		});
		return null;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
