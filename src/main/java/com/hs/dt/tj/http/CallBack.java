package com.hs.dt.tj.http;

/** The answer to a request: the reply's body, or null when it failed; intUrl is the request's tag. */
public interface CallBack {
	/**
	 * Called on the worker thread, not the UI thread.
	 */
	void DataCallBack(String result, int intUrl);
}
