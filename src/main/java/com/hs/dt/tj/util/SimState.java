package com.hs.dt.tj.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Whether the phone has a SIM that is ready for use. */
public class SimState {

	private final boolean ready;

	private SimState(boolean ready) {
		this.ready = ready;
	}

	public static SimState getCurrentSimState(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service counts as not ready, as does any state other than
		// SIM_STATE_READY.
		return new SimState(tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY);
	}

	public boolean isSimState() {
		return ready;
	}
}
