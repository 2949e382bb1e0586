package cn.bd.aide.Starvepeb.load;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.bd.aide.Starvepeb.load.request.RecommendRequest;

/**
 * 安装推荐信息类
 * 
 */
public class LoadRecommendInfo implements Parcelable {
	
	/**
	 * Reads fields in the same order writeToParcel writes them.
	 */
	public static final Creator CREATOR = new RecommendInfoCreator();
	
	private String bgImage; // 安装页背景
	private String xfImage; // 浮动广告
	private String xfUrl; // 浮动广告跳转地址
	private String appDownUrl; // 应用下载地址


	/**
	 * 数据转换
	 * @param request 网络请求结构
	 * @return 安装推荐信息
	 */
	public static LoadRecommendInfo fromRequest(RecommendRequest request) {
		LoadRecommendInfo info = new LoadRecommendInfo();
		info.bgImage = request.bgImage;
		info.xfImage = request.xfImage;
		info.xfUrl = request.xfUrl;
		info.appDownUrl = request.appDownUrl;
		return info;
	}

	/**
	 * @return the bgImage
	 */
	public final String getBgImage() {
		return bgImage;
	}

	/**
	 * @param bgImage the bgImage to set
	 */
	public final void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	/**
	 * @return the xfImage
	 */
	public final String getXfImage() {
		return xfImage;
	}

	/**
	 * @param xfImage the xfImage to set
	 */
	public final void setXfImage(String xfImage) {
		this.xfImage = xfImage;
	}

	/**
	 * @return the xfUrl
	 */
	public final String getXfUrl() {
		return xfUrl;
	}

	/**
	 * @param xfUrl the xfUrl to set
	 */
	public final void setXfUrl(String xfUrl) {
		this.xfUrl = xfUrl;
	}

	/**
	 * @return the appDownUrl
	 */
	public final String getAppDownUrl() {
		return appDownUrl;
	}

	/**
	 * @param appDownUrl the appDownUrl to set
	 */
	public final void setAppDownUrl(String appDownUrl) {
		this.appDownUrl = appDownUrl;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written to the parcel.
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when all four fields match; TextUtils.equals treats two nulls as equal.
		if(o instanceof LoadRecommendInfo) {
			LoadRecommendInfo info = (LoadRecommendInfo) o;
			if(TextUtils.equals(bgImage, info.bgImage))
				if(TextUtils.equals(xfImage, info.xfImage))
					if(TextUtils.equals(xfUrl, info.xfUrl))
						if(TextUtils.equals(appDownUrl, info.appDownUrl))
							return true;
		}
		return false;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match RecommendInfoCreator.createFromParcel; changing one side alone
		// shifts every field.
		dest.writeString(bgImage);
		dest.writeString(xfImage);
		dest.writeString(xfUrl);
		dest.writeString(appDownUrl);
	}

}
