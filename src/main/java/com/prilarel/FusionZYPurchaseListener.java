/*
 * Adapts PurchaseListener callbacks to OnPurchaseListener by remapping the result code: 101
 * becomes 1 with the original map, 297 becomes 3 with null, and every other code becomes 2.
 */
package com.prilarel;

import com.yydocfiap.interfaces.PurchaseListener;

import java.util.HashMap;

class FusionZYPurchaseListener implements PurchaseListener {
	private final OnPurchaseListener purchaseListener;
	final FusionZY fusionZY;
	FusionZYPurchaseListener(final FusionZY juhe, final OnPurchaseListener listener) {
		this.fusionZY = juhe;
		this.purchaseListener = listener;
	}
	@Override
	public void onPurchaseListener(int result, HashMap value) {
		switch (result) {
		case 101:
			purchaseListener.setOnListener(1, value);
			break;
		case 297:
			purchaseListener.setOnListener(3, null);
			break;
		default:
			// A fresh map carries the raw code, so 204 arrives as 2 with result "204".
			HashMap v = new HashMap();
			v.put("result", String.valueOf(result));
			purchaseListener.setOnListener(2, v);
			break;
		}
	}
}
