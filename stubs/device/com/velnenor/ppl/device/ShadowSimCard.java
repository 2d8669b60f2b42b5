package com.velnenor.ppl.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import android.telephony.TelephonyManager;

/**
 * Device stand-in: the phone's SIM card. A phone has one SIM, whichever context asks for the
 * TelephonyManager, so every TelephonyManager answers the same subscriber (IMSI); no SIM is
 * inserted until {@link #insert} is called. Insert it before the application starts: the payment
 * side picks its carrier then.
 */
@Implements(TelephonyManager.class)
public class ShadowSimCard extends ShadowTelephonyManager {

	private static String imsi;

	public static void insert(String subscriberId) {
		imsi = subscriberId;
	}

	@Implementation
	@Override
	protected String getSubscriberId() {
		return imsi;
	}

	@Implementation
	@Override
	protected int getSimState() {
		return imsi == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY;
	}
}
