package com.ralsavex.util;

import android.app.Application;

/**
 * Starts, once per process, the background Looper thread on which the SDKs can post their
 * start-up work.
 */
public final class SdkInitializer {

	private static final SdkInitializer instance = new SdkInitializer();
	private LooperThread thread;

	public static SdkInitializer getInstance() {
		return instance;
	}

	/**
	 * Synchronized so that two callers start only one thread. Being a daemon, the thread does not
	 * keep the process alive.
	 */
	public synchronized void init(Application application) {
		if (thread == null) {
			thread = new LooperThread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}
}
