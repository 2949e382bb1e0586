/*
 * Reads manifest meta-data and package versions, and hands an APK to the system installer.
 */
package cn.bd.aide.Starvepeb.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 应用信息与安装工具
 */
public final class AppUtils {

	/**
	 * 读取 application 的 meta-data
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Only a missing package returns null through the catch; Bundle.getString also returns
			// null when the key is absent.
			return info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 获取已安装应用的信息，未安装返回 null
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		// The lookup is for this app's own package, which is installed while the app runs, so
		// getPackageInfo returns a value here.
		return getPackageInfo(context, context.getPackageName()).versionCode;
	}

	/**
	 * 调用系统安装器安装 APK
	 */
	public static void install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity, such as the application, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 安装 APK，同 install
	 */
	public static void installApk(Context context, String apkPath) {
		// Same behaviour as install, kept as a second name.
		install(context, apkPath);
	}
}
