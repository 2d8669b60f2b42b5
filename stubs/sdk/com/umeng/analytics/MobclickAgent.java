package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng analytics service: events go to the log, not to Umeng. */
public class MobclickAgent {

	public static void onProfileSignIn(String userId) {
		Log.i("Umeng", "sign in " + userId);
	}

	public static void onEvent(Context context, String eventId) {
		Log.i("Umeng", "event " + eventId);
	}

	/**
	 * Empty here, unlike Umeng's onResume, which starts timing the session.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
