package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng game analytics service: level events go to the log, not to Umeng. */
public class UMGameAgent {

	public static void init(Context context) {
	}

	public static void startLevel(String level) {
		Log.i("Umeng", "start level " + level);
	}

	public static void finishLevel(String level) {
		Log.i("Umeng", "finish level " + level);
	}

	public static void failLevel(String level) {
		Log.i("Umeng", "fail level " + level);
	}
}
