package com.yydocfiap.interfaces;

import java.util.HashMap;

/** Stand-in for the YY payment SDK's order callback: 101 paid, 297 cancelled, else failed. */
public interface PurchaseListener {
	void onPurchaseListener(int type, HashMap<String, String> map);
}
