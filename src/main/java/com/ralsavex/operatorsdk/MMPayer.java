/*
 * Connects the MM purchase SDK: initFromActivity gets the shared Purchase instance, sets the app
 * info and initialises it, and pay orders one unit of a product under a caller-given order id.
 * Both use the single purchaseCallback, which reads the listeners and result Handler stored on
 * this instance. initFromActivity must run before pay, or purchase is still null and the order
 * fails silently. Billing results become a what=12 message with arg1 1 on success and 2 otherwise,
 * plus a matching listener call.
 */
package com.ralsavex.operatorsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralsavex.interfaces.OnIapInitListener;
import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.ralsavex.util.LogUtil;
import com.yydocfsdkmanager.sdk.Juhe;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class MMPayer {
	Handler resultHandler;
	OnIapPurchaseListener purchaseListener;
	OnIapInitListener initListener;

	public final void pay(Activity activity, String productId, String orderID,
			Handler resultHandler, boolean isFull, OnIapPurchaseListener listener) {

		LogUtil.logInfo("cz", productId);
		this.resultHandler = resultHandler;
		this.purchaseListener = listener;

		try {
			// Quantity is fixed at 1. Juhe.mmPayStart is skipped when isFull is true or when order
			// throws, because the exception is swallowed.
			purchase.order(activity, productId, 1, orderID, false,
					purchaseCallback);
			if (!isFull) {
				Juhe.mmPayStart(activity);
			}
		} catch (Exception e) {
		}
	}

	public final void initFromActivity(Activity ac, String appID, String appKey,
			OnIapInitListener listener) {

		LogUtil.logInfo("cz", "");
		this.initListener = listener;
		purchase = Purchase.getInstance();
		try {
			// Each SDK step has its own try, so a failing setAppInfo still lets init run.
			purchase.setAppInfo(appID, appKey, 3);
		} catch (Exception e) {
		}
		try {
			purchase.init(ac, purchaseCallback);
		} catch (Exception e) {
		}
	}

	/**
	 * Static, so every MMPayer shares it, and it holds the instance from the latest
	 * initFromActivity.
	 */
	public static Purchase purchase;
	private final String TAG = "IAPListener";

	// 购买请求时的回调接口
	private OnPurchaseListener purchaseCallback = new OnPurchaseListener() {
		@Override
		public void onBillingFinish(String code, HashMap info) {
			Log.d(TAG, "billing finish, status code = " + code);
			String result = "订购结果：订购成功";

			Message resultMsg = resultHandler.obtainMessage();
			resultMsg.what = 12;

			// Only these three status codes count as success. Any other code goes to the listener
			// as the failure message, and its reason text from Purchase.getReason goes to the
			// Handler.
			if (code.compareTo("1030000") == 0
					|| code.compareTo("1020000") == 0
					|| code.compareTo("1090003") == 0) {
				// 成功
				if (info != null) {
					// Each optional detail is appended only when present and not blank; for
					// example, a LeftDay of "5" adds ",剩余时间 ： 5".
					String LeftDay = (String) info.get("LeftDay");
					if (LeftDay != null && LeftDay.trim().length() != 0) {
						result = result + ",剩余时间 ：\u0020" + LeftDay;
					}

					String OrderId = (String) info.get("OrderId");
					if (OrderId != null && OrderId.trim().length() != 0) {
						result = result + ",OrderID ：\u0020" + OrderId;
					}

					String Paycode = (String) info.get("Paycode");
					if (Paycode != null && Paycode.trim().length() != 0) {
						result = result + ",Paycode:" + Paycode;
					}

					String TradeID = (String) info.get("TradeID");
					if (TradeID != null && TradeID.trim().length() != 0) {
						result = result + ",tradeID:" + TradeID;
					}

					String orderType = (String) info.get("OrderType");
					if (orderType != null && orderType.trim().length() != 0) {
						result = result + ",ORDERTYPE:" + orderType;
					}
				}

				resultMsg.arg1 = 1;
				// On success the listener gets the assembled summary, while on failure it gets
				// only the raw code.
				purchaseListener.setOnListener(1, result);

			} else {
				resultMsg.arg1 = 2;
				purchaseListener.setOnListener(2, code);
				result = "订购结果：" + Purchase.getReason(code);
			}
			Juhe.miguPayEnd();
			resultMsg.obj = "result:" + result;
			resultMsg.sendToTarget();
		}

		@Override
		public void onInitFinish(String code) {
			// Init is reported as code 1 whatever status code the SDK returns; the code is passed
			// as the message.
			initListener.setOnListener(1, code);
			Log.d(TAG, "MM Init finish, status code = " + code);
		}

		@Override
		public void onQueryFinish(String code, HashMap info) {
		}

		@Override
		public void onUnsubscribeFinish(String code) {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onAfterDownload() {
		}
	};
}
