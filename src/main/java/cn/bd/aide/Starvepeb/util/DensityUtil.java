/*
 * Converts dp to pixels and reports the display size in pixels.
 */
package cn.bd.aide.Starvepeb.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public final class DensityUtil {

	/**
	 * dp 转 px
	 */
	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5, where plain truncation would give 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
