package com.docfproduct.sdk;

/** Stand-in for the channel-configuration SDK's callback (see ProductSDK): 0 = config fetched. */
public interface OnResultListener {
	void onResult(int code, String config, int extra);
}
