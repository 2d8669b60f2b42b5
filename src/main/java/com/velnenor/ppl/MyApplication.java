/*
 * Starts the payment SDK when the app process starts. attachBaseContext installs LSDKApplication
 * as soon as the base context exists. onCreate then loads the native library "megjb", sets the
 * SDK's need-lac flag and runs the SDK's own onCreate and application-level init, in that order.
 */
package com.velnenor.ppl;

import android.app.Application;
import android.content.Context;

import com.ralsavex.api.IapSDkManager;
import com.ralsavex.api.LSDKApplication;

public class MyApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		LSDKApplication.install(this, base);

	}

	@Override
	public void onCreate() {
		super.onCreate();

		System.loadLibrary("megjb");

		IapSDkManager.getInstance().setNeedLac(true);
		LSDKApplication.onCreate(getApplicationContext());
		IapSDkManager.getInstance().initFromAppliction(this);

	}
}
