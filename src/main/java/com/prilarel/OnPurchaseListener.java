/*
 * Callback receiving a purchase status code and an optional details map.
 */
package com.prilarel;

import java.util.HashMap;

public interface OnPurchaseListener {
	void setOnListener(int result, HashMap value);
}
