package cn.bd.aide.Starvepeb.abs;

/**
 * The codes match the call sites: 1 offline, 2 non-200 status, 3 parse or body failure, 0 success.
 */
public abstract interface ResponseCallback {
	/**
	 * 
	 * @param code
	 *            0 = 成功 1 = 网络不可用 2 = 服务器错误 3 = 其它错误
	 * @param response
	 */
	void onResult(int code, ApiResponse response);
}
