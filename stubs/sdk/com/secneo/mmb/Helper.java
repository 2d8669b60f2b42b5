package com.secneo.mmb;

import android.app.Application;

/** Stand-in for the protection shell of the MM billing SDK; there is nothing to unpack here. */
public class Helper {
	public static void install(Application application) {
	}
}
