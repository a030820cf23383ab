/*
 * Computes the start of the current local day, in epoch milliseconds, by zeroing the hour, minute,
 * second and millisecond of the current Calendar.
 */
package com.ck.sdk.utils;

import java.util.Calendar;

public class TimeUtils {

	/**
	 * 今天零点（本地时间）的毫秒数
	 */
	public static long getZeroTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
