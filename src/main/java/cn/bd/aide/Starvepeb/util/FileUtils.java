/*
 * Paths and file operations for the downloaded update package.
 */
package cn.bd.aide.Starvepeb.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import cn.bd.aide.Starvepeb.abs.AbsApplication;

/**
 * 更新包文件工具
 */
public final class FileUtils {

	/**
	 * 更新包路径：外部存储或应用内部目录
	 */
	public static String getApkPath(Context context, boolean useExternal) {
		File file;
		if (useExternal) {
			file = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/update.apk");
			// The external path puts update.apk in a folder named after the package at the storage
			// root, and mkdirs creates that folder so a later write can create the file.
			file.getParentFile().mkdirs();
		} else {
			file = new File(context.getFilesDir(), "update.apk");
		}
		return file.getAbsolutePath();
	}

	/**
	 * 下载中的临时文件路径
	 */
	public static String getDownloadPath(Context context) {
		return new File(context.getFilesDir(), "update.apk.tmp").getAbsolutePath();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * 重命名文件，先删除目标文件
	 */
	public static boolean renameFile(String from, String to) {
		File target = new File(to);
		// The target is deleted first because renameTo can fail when the target exists; the delete
		// result is ignored, so a missing target is fine.
		target.delete();
		return new File(from).renameTo(target);
	}

	/**
	 * 文件长度：不存在为 0，无法读取为 -1
	 */
	public static long getFileLength(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return 0;
		}
		// A directory or an unreadable file gives -1, which stays distinct from 0 for a file that
		// does not exist.
		if (!file.isFile() || !file.canRead()) {
			return -1;
		}
		return file.length();
	}

	/**
	 * 下载目录所在分区的可用空间（字节）
	 */
	public static long getAvailableSize() {
		return AbsApplication.getInstance().getFilesDir().getUsableSpace();
	}
}
