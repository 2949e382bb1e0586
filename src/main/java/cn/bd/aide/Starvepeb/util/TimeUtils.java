/*
 * Compares dates as yyyy-MM-dd strings in the device's time zone.
 */
package cn.bd.aide.Starvepeb.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public final class TimeUtils {

	/**
	 * 今天的日期，格式 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * 是否是今天
	 */
	public static boolean isToday(String date) {
		// Because strings are compared, the argument must use the same zero-padded yyyy-MM-dd
		// format, and a null argument gives false.
		return getCurrentDate().equals(date);
	}
}
