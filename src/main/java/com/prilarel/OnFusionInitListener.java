/*
 * Callback receiving an init status code and a map of details.
 */
package com.prilarel;

import java.util.HashMap;

public interface OnFusionInitListener {
	void setOnListener(int result, HashMap value);
}
