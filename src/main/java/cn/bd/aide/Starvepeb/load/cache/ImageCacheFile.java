/*
 * Names and writes cached ad image files in the app's cache directory.
 */
package cn.bd.aide.Starvepeb.load.cache;

import android.content.Context;

import cn.bd.aide.Starvepeb.load.model.LoadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 广告图片缓存文件
 */
public final class ImageCacheFile {

	/**
	 * 广告图片在缓存目录中的文件, 以ggid和图片地址的哈希命名, 图片更换后重新下载
	 */
	public static File getFile(Context context, LoadResult result) {
		// The name joins the ggid and the hex hash of the image url, so a changed img url points
		// to a new file; String.valueOf makes a null img hash as the text "null".
		return new File(context.getCacheDir(), "ad_" + result.ggid + "_" + Integer.toHexString(String.valueOf(result.img).hashCode()));
	}

	/**
	 * 保存图片数据到文件
	 */
	public static void save(Context context, byte[] data, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// The stream is closed even when write throws, and the exception still propagates to
			// the caller.
			out.close();
		}
	}
}
