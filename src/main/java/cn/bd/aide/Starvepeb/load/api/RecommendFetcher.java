/*
 * Builds the recommend request from the configured api url plus "recommend" and a screen-size
 * parameter. It parses the JSON body into a RecommendRequest that holds page images, urls and a
 * list of LoadResult ads. send hands the request to BaseRequest.execute with the given callback.
 */
package cn.bd.aide.Starvepeb.load.api;

import android.content.Context;

import cn.bd.aide.Starvepeb.AppConfig;
import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.abs.ResponseCallback;
import cn.bd.aide.Starvepeb.http.BaseRequest;
import cn.bd.aide.Starvepeb.load.model.LoadResult;
import cn.bd.aide.Starvepeb.load.request.RecommendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装推荐接口
 */
public final class RecommendFetcher extends BaseRequest {

	private RecommendFetcher(Context context) {
		// The api_url setting takes priority over the string resource, and its value must end with
		// the path separator because "recommend" is appended directly.
		super(context, (String) AppConfig.get("api_url", context.getString(R.string.api_url)) + "recommend");
	}

	/**
	 * @param screenSize 屏幕密度档位 1-4
	 */
	public static RecommendFetcher create(Context context, int screenSize) {
		RecommendFetcher fetcher = new RecommendFetcher(context);
		fetcher.putParam("screensize", screenSize);
		return fetcher;
	}

	public final void send(ResponseCallback callback) {
		execute(callback);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object parseBody(Object body) throws JSONException {
		JSONObject json = (JSONObject) body;
		RecommendRequest request = new RecommendRequest();
		request.bgImage = json.optString("bgimg");
		request.xfImage = json.optString("xfimg");
		request.xfUrl = json.optString("xfurl");
		request.appDownUrl = json.optString("appdownurl");
		// getJSONArray, getInt and getLong throw JSONException when list, ggid, startime or
		// endtime is missing, so one bad item fails the whole parse; the opt calls fall back to an
		// empty string or 0 instead.
		JSONArray list = json.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			LoadResult result = new LoadResult();
			result.ggid = item.getInt("ggid");
			result.subject = item.optString("subject");
			result.img = item.optString("img");
			result.stat = item.optInt("stat");
			result.url = item.optString("url");
			result.startTime = item.getLong("startime");
			result.endTime = item.getLong("endtime");
			result.pinUrl = item.optString("pinurl");
			result.clickPingUrl = item.optString("clickpingurl");
			// Only the value 1 counts as true, so 2 reads as false here, while queryAds treats any
			// non-zero stored value as true.
			result.isNow = item.optInt("isnow") == 1;
			request.results.add(result);
		}
		return request;
	}
}
