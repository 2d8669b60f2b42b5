/*
 * Runs billing through GameInterface.doBilling, posted onto the main looper through mHandler, and
 * reports the outcome through payCallback. pay and payWithCode store the context, product id, pay
 * code, listener and result Handler in fields before posting, because the handler and callback
 * read those fields later; mHandler is created on the first call. The posted code picks what
 * follows doBilling: 100 from pay, 200 from payWithCode with nUI false, and 0 with nUI true.
 */
package com.ralsavex.operatorsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.ralsavex.util.LogUtil;
import com.yydocfsdkmanager.sdk.Juhe;

public final class JDPayer {
	Handler resultHandler;
	String productId;
	String payCode;
	OnIapPurchaseListener listener;

	public final void pay(Activity activity, String productId,
			Handler resultHandler, OnIapPurchaseListener listener) {
		// Without Migu injection, pay fails at once with code 2 and posts nothing to the result
		// Handler.
		if (!Juhe.isMiguInject()) {
			listener.setOnListener(2, "");
			return;
		}
		this.listener = listener;
		this.resultHandler = resultHandler;
		mContext = activity;
		this.productId = productId;
		// Only a null payCode is replaced, so a code left by an earlier payWithCode is reused. The
		// placeholder has 16 characters, so it passes the length check in the handler.
		if (payCode == null)
			payCode = "cancel0000000000";
		if (mHandler == null)
			initHandler();
		mHandler.sendEmptyMessage(100);
	}
	/**
	 * Counts billing results since the last payWithCode call.
	 */
	int count = 0;
	GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

		public void onResult(int resultCode, String billingIndex,
				Object detail) {
			LogUtil.logInfo("cz", String.valueOf(resultCode));

			Message resultMsg = resultHandler.obtainMessage();

			resultMsg.what = 12;
			count++;
			switch (resultCode) {
			case 1:
				if (listener != null) {
					listener.setOnListener(1, detail.toString());
				}
				resultMsg.arg1 = 1;
				break;
			case 2:
				if (listener != null) {
					listener.setOnListener(2, detail.toString());
				}
				resultMsg.arg1 = 2;
				break;
			default:
				listener.setOnListener(3, detail.toString());
				resultMsg.arg1 = 3;
				break;

			}
			Juhe.miguPayEnd();
			// After a result, this drops any billing request still queued on mHandler.
			mHandler.removeCallbacksAndMessages(null);

			resultMsg.obj = "arg1:" + billingIndex + detail.toString();
			resultMsg.sendToTarget();
		}

	};

	Handler mHandler;
	Context mContext;

	private void initHandler() {
		mHandler = new Handler(mContext.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogUtil.logInfo("cz", "1:" + productId);
				// 只有16位的计费码才有效
				if (payCode != null && payCode.length() == 16) {
				} else {
					// A pay code that is not exactly 16 characters long is cleared from the field
					// itself. For example, payWithCode with "abc" bills with null, and a later pay
					// call falls back to the placeholder.
					payCode = null;
				}
				// doBilling runs for every message code; the switch below only adds the Juhe start
				// call.
				GameInterface.doBilling(JDPayer.this.mContext, true, true,
						productId, payCode, payCallback);
				switch (msg.what) {
				case 100:
					Juhe.miguPayStart(mContext, false);
					break;
				case 200:
					Juhe.miguPayStart(mContext);
					break;
				case 300:
					Juhe.miguPayStart(mContext);
					break;
				}
			}

		};

	}

	public final void payWithCode(Activity activity, String productId,
			String paycode, Handler resultHandler, boolean nUI, OnIapPurchaseListener payListerner) {
		mContext = activity;
		this.productId = productId;
		this.payCode = paycode;
		this.listener = payListerner;
		this.resultHandler = resultHandler;

		count = 0;
		if (mHandler == null)
			initHandler();
		// With nUI true, code 0 matches no case, so doBilling runs without any Juhe start call.
		mHandler.sendEmptyMessage(nUI?0:200);

		LogUtil.logInfo("cz", productId + Juhe.isMiguInject());
	}

}
