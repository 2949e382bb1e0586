/*
 * Fills placeholder tokens in ad report URL templates and sends each filled URL as a GET on its
 * own thread. It also tells whether the recommended ad has both an image and a URL. The impression
 * and click paths build the same values and differ only in the log prefix and the request thread
 * they start.
 */
package cn.bd.aide.Starvepeb.ads.tracking;

import android.content.Context;

import cn.bd.aide.Starvepeb.AppContext;
import cn.bd.aide.Starvepeb.load.RecommendManager;
import cn.bd.aide.Starvepeb.util.DensityUtil;
import cn.bd.aide.Starvepeb.util.DeviceId;
import cn.bd.aide.Starvepeb.util.Logger;
import cn.bd.aide.Starvepeb.util.StringUtil;

/**
 * <b>AdTracker</b>是一个工具类，通过它可以做两件事情：
 * 1. 检查广告数据可用性.
 * 2. 上报广告投放/点击情况
 */
public final class AdTracker {
	
	public static void reportImpression(String urlTemplate) {
		// A null or empty template sends nothing.
		if (StringUtil.isEmpty(urlTemplate)) {
			return;
		}
		
		String time = System.currentTimeMillis() + "";
		// Dropping the last three digits turns milliseconds into whole seconds, so 1234567890123
		// becomes 1234567890.
		time = time.substring(0, time.length() - 3);
		String codeId = DeviceId.getPrefix(AppContext.getInstance()) + DeviceId.getSuffix(AppContext.getInstance());
		String appId = "YOUR_APP_ID";
		String resolution = DensityUtil.getScreenWidth(AppContext.getInstance()) + "x" + DensityUtil.getScreenHeight(AppContext.getInstance());
		String uid = "";
		
		// replaceAll swaps every occurrence of each token. Text that matches no token stays in the
		// URL unchanged.
		urlTemplate = urlTemplate.replaceAll("\\{time\\}", time);
		urlTemplate = urlTemplate.replaceAll("\\{codeid\\}", codeId);
		urlTemplate = urlTemplate.replaceAll("\\{appid\\}", appId);
		urlTemplate = urlTemplate.replaceAll("\\{resolution\\}", resolution);
		urlTemplate = urlTemplate.replaceAll("\\{uid\\}", uid);
		
		Logger.log("AD-PIN:" + urlTemplate);
		// A new thread is started per call, and no result comes back to the caller.
		new PinRequest(urlTemplate).start();
	}
	
	/**
	 * Same filling steps as reportImpression, sent through ClickRequest instead.
	 */
	public static void reportClick(String urlTemplate) {
		if (StringUtil.isEmpty(urlTemplate)) {
			return;
		}
		
		String time = System.currentTimeMillis() + "";
		time = time.substring(0, time.length() - 3);
		String codeId = DeviceId.getPrefix(AppContext.getInstance()) + DeviceId.getSuffix(AppContext.getInstance());
		String appId = "YOUR_APP_ID";
		String resolution = DensityUtil.getScreenWidth(AppContext.getInstance()) + "x" + DensityUtil.getScreenHeight(AppContext.getInstance());
		String uid = "";
		
		urlTemplate = urlTemplate.replaceAll("\\{time\\}", time);
		urlTemplate = urlTemplate.replaceAll("\\{codeid\\}", codeId);
		urlTemplate = urlTemplate.replaceAll("\\{appid\\}", appId);
		urlTemplate = urlTemplate.replaceAll("\\{resolution\\}", resolution);
		urlTemplate = urlTemplate.replaceAll("\\{uid\\}", uid);
		
		Logger.log("AD-CLICK:" + urlTemplate);
		new ClickRequest(urlTemplate).start();
	}
	
	public static boolean isAdReady(Context context) {
		// An empty image or an empty URL makes this false. DelayedWebOpener checks this before
		// opening the page.
		return !StringUtil.isEmpty(RecommendManager.getInstance(context).getXfImage()) 
				&& !StringUtil.isEmpty(RecommendManager.getInstance(context).getXfUrl()); 
	}
}
