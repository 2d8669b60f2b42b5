package com.velnenor.ppl.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's manifest meta-data and the device's identity. */
public class Tools {

	/** The application's meta-data value under key as text (numbers too), or "" when there is none. */
	public static String getValue(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Bundle.get keeps the stored type, so an integer value such as 12345 comes back as
			// the text "12345".
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetImei(Context context) {
		return com.hs.dt.tj.util.Tools.GetImei(context);
	}

	public static String GetMobileModel() {
		return com.hs.dt.tj.util.Tools.GetMobileModel();
	}
}
