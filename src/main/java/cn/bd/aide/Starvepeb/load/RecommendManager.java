/*
 * Holds one process-wide cache of recommendation info, loaded from preferences when first
 * requested and replaced by RecommendCallback after fetchRecommend gets a successful response.
 * Getters return null only while info is null.
 */
package cn.bd.aide.Starvepeb.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import cn.bd.aide.Starvepeb.load.api.RecommendFetcher;

/**
 * 安装推荐信息管理类
 * 
 */
public final class RecommendManager {

	/**
	 * Created lazily by the first getInstance call, using that caller's context to read
	 * preferences.
	 */
	private static RecommendManager instance;

	LoadRecommendInfo info;

	// 初始化安装推荐信息
	private RecommendManager(Context context) {
		if (info == null) {
			// Keys missing from preferences come back as empty strings, so each field is non-null
			// after construction.
			SharedPreferences pref = context.getSharedPreferences("loadrecommend_pref", 
					Context.MODE_PRIVATE);
			info = new LoadRecommendInfo();
			info.setBgImage(pref.getString("recommend_bgimg", ""));
			info.setXfImage(pref.getString("recommend_xfimg", ""));
			info.setXfUrl(pref.getString("recommend_xfurl", ""));
			info.setAppDownUrl(pref.getString("recommend_appdownurl", ""));
		}
	}

	/**
	 * 获取安装推荐信息管理类对象
	 * @param context 环境变量
	 * @return 安装推荐信息管理类对象
	 */
	public static RecommendManager getInstance(Context context) {
		if (instance == null) {
			instance = new RecommendManager(context);
		}
		return instance;
	}

	/**
	 * 获取浮动广告图片地址
	 * @return 浮动广告图片地址
	 */
	public final String getXfImage() {
		return info != null ? info.getXfImage() : null;
	}

	/**
	 * 获取浮动广告跳转地址
	 * @return 浮动广告跳转地址
	 */
	public final String getXfUrl() {
		return info != null ? info.getXfUrl() : null;
	}

	/**
	 * 获取安装推荐后台接口
	 * @param context 环境变量
	 */
	public final void fetchRecommend(Context context) {
		// Density buckets the server parameter: up to 160 dpi gives 1, up to 240 gives 2, up to
		// 320 gives 3, and anything higher, such as 480, gives 4.
		int screen = context.getResources().getDisplayMetrics().densityDpi;
		String screenSize;
		if (screen <= DisplayMetrics.DENSITY_MEDIUM) {
			screenSize = "1";
		} else if (screen <= DisplayMetrics.DENSITY_HIGH) {
			screenSize = "2";
		} else if (screen <= DisplayMetrics.DENSITY_XHIGH) {
			screenSize = "3";
		} else {
			screenSize = "4";
		}
		RecommendFetcher.create(context, Integer.parseInt(screenSize))
			.send(new RecommendCallback(this, context));
	}

}
