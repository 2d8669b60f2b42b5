package com.Velnenor.plugins.utils;

import java.util.Calendar;

/**
 * 日期函数
 */
public class UtilDate {

	/**
	 * Today at 00:00:00.000 local time, in epoch milliseconds.
	 */
	public static long getTimesmorning() {
		Calendar cal = Calendar.getInstance();
		// HOUR_OF_DAY rather than HOUR, so an afternoon call does not land at noon.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * Time passed since the given epoch-millisecond timestamp: type 1 in whole days, any other type
	 * in seconds.
	 */
	public static long timestampToTime(long timestamp, int type) {
		long ms = System.currentTimeMillis() - timestamp;
		// Integer division truncates, so 36 hours gives 1 day; a future timestamp gives a negative
		// value.
		return type == 1 ? ms / 86400000L : ms / 1000L;
	}
}
