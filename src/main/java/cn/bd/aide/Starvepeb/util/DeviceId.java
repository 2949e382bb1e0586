/*
 * Gets a device identifier, preferring the telephony device id and falling back to ANDROID_ID, and
 * can split it into two halves.
 */
package cn.bd.aide.Starvepeb.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识
 */
public final class DeviceId {

	/**
	 * 设备 IMEI，无权读取时用 ANDROID_ID
	 */
	public static String getImei(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			// 新系统上无权读取
		}
		// The fallback also covers a device id that is null or empty without any exception.
		if (StringUtil.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * 设备标识的前半部分
	 */
	public static String getPrefix(Context context) {
		String id = StringUtil.safeText(getImei(context));
		// For odd lengths the prefix gets the shorter half, e.g. 15 characters split into 7 and 8;
		// a null id becomes empty, so both halves are empty.
		return id.substring(0, id.length() / 2);
	}

	/**
	 * 设备标识的后半部分
	 */
	public static String getSuffix(Context context) {
		String id = StringUtil.safeText(getImei(context));
		return id.substring(id.length() / 2);
	}
}
