package cn.bd.aide.Starvepeb.http.client;

import org.apache.http.Header;

/**
 * 请求失败的回调
 */
public interface ErrorListener {

	/**
	 * @param statusCode HTTP 状态码, 连接失败时为 0
	 * @param headers 响应头, 可能为 null
	 * @param body 响应内容, 可能为 null
	 * @param error 异常, 可能为 null
	 */
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
