/*
 * Holder for one parsed API reply; empty() is the failure fallback, with code -1 and an
 * empty-string body.
 */
package cn.bd.aide.Starvepeb.abs;

public final class ApiResponse {

	/** API返回码 */
	public int code;
	public int serverTime;
	/** API返回信息 */
	public String message;
	/** 接口返回的主体信息 */
	public Object body;
	public String sessionKey;
	public int newPmCount;

	/**
	 * 获得默认的响应对象
	 */
	public static ApiResponse empty() {
		ApiResponse response = new ApiResponse();
		response.code = -1;
		response.body = "";
		return response;
	}
}
