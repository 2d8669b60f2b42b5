package com.Velnenor.plugins.module;

/**
 * 模块基类: a module runs on its own thread.
 */
public abstract class BaseModule implements Runnable {

	public BaseModule() {
	}

	/**
	 * Lets the thread rest for ms milliseconds.
	 */
	protected void threadWait(long ms) {
		try {
			// ms must not be negative, or Thread.sleep throws IllegalArgumentException.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// an interrupted rest just ends early
		}
	}
}
