package com.ralsavex.common.framework.api;

import android.content.Context;

/**
 * The SDK framework's entry, called first when the application attaches. The SDKs of this build
 * are linked into the app, so there is no plug-in code to load.
 */
public final class SdkManager {

	/**
	 * Does nothing: the SDKs are linked into the app, so there is nothing to load.
	 */
	public static void install(Context base) {
	}
}
