/*
 * Shows short toasts from text or a string resource; showToast with text delegates to show.
 */
package cn.bd.aide.Starvepeb.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public final class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}
}
