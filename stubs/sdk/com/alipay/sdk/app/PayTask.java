package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay mobile payment SDK's PayTask. A payment service is not rebuilt here:
 * Alipay can't be reached, so pay answers the network-error status.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK (callers run it off the main thread); answers resultStatus 6002. */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6002};memo={network unreachable};result={}";
	}
}
