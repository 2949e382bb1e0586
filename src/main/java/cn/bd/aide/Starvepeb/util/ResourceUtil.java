/*
 * Looks up string resources by id or by resource name.
 */
package cn.bd.aide.Starvepeb.util;

import android.content.Context;

/**
 * 资源工具
 */
public final class ResourceUtil {

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * 按名称读取字符串资源
	 */
	public static String getString(Context context, String name) {
		// getIdentifier resolves the name as a string resource in this app's package, e.g.
		// "app_name" gives the id of R.string.app_name.
		int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(resId);
	}

	public static String getStringByName(Context context, String name) {
		return getString(context, name);
	}
}
