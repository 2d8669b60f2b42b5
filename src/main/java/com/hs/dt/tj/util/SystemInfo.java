package com.hs.dt.tj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/** The phone's network, package and SIM identity; "" for whatever can't be read. */
public class SystemInfo {

	/** "wifi", the mobile network's type (e.g. "LTE"), or "" with no network. */
	public static String getNetworkInfo(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// A network that is present but not connected counts as no network.
			if (info == null || !info.isConnected()) {
				return "";
			}
			// A null subtype name becomes "".
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : text(info.getSubtypeName());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** The IMSI, from the first slot that has one on MTK dual-SIM phones, else from the default SIM. */
	public static String getMTKDoubleSIMInfo(Context context) {
		try {
			// Phones without this method throw here and fall through to getIMSI.
			Method m = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);
			for (int slot = 0; slot < 2; slot++) {
				String imsi = text((String) m.invoke(telephony(context), slot));
				// Slot 0 is tried first; an empty id moves on to slot 1.
				if (imsi.length() > 0) {
					return imsi;
				}
			}
		} catch (Exception e) {
			// not an MTK dual-SIM phone
		}
		return getIMSI(context);
	}

	public static String getIMEI(Context context) {
		try {
			// Any failure, a missing permission included, gives "" instead of throwing.
			return text(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			return text(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getICCID(Context context) {
		try {
			return text(telephony(context).getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
