package com.yydocfiap.interfaces;

/** Stand-in for the YY payment SDK's init callback (see com.yydocfiap.Purchase). */
public interface InitHttpInterface {
	void onInitCallBack(int code);
}
