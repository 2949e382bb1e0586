/*
 * Thin wrappers over android.util.Log: log writes at info level and d at debug level, and the
 * one-argument form uses the fixed Starvepeb tag.
 */
package cn.bd.aide.Starvepeb.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {
	private static final String TAG = "Starvepeb";

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
