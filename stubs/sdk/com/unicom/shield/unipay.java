package com.unicom.shield;

import android.app.Application;
import android.content.Context;

/** Stand-in for the China Unicom billing SDK's protection shell; there is nothing to unpack here. */
public class unipay {
	public static void install(Application application, Context base) {
	}
}
