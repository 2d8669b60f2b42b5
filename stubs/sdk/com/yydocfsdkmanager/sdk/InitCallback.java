package com.yydocfsdkmanager.sdk;

/** Stand-in for the Juhe aggregator's init callback (see Juhe). */
public interface InitCallback {
	void onInitFinish(int result);
}
