/*
 * Callback for timed tasks; it receives the TaskData of the timer that fired.
 */
package com.Velnenor.plugins.utils;

public interface ITimerTaskHandle {
	/**
	 * 时间器定时返回
	 *
	 */
	public void onTimerHandle(TaskData data);
}
