/*
 * Parsed recommend response.
 */
package cn.bd.aide.Starvepeb.load.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装推荐接口返回的 body.
 */
public final class RecommendRequest {
	public String bgImage;
	public String xfImage;
	public String xfUrl;
	public String appDownUrl;
	/**
	 * Raw list that RecommendFetcher fills with LoadResult objects in response order.
	 */
	public List results = new ArrayList();
}
