/*
 * Callback that receives the numeric tag and raw content of a request, for success and error
 * alike.
 */
package cn.bd.aide.Starvepeb.http;

/**
 * http返回对结果处理接口
 *
 */
public interface ResultCallback {

	public void onResult(int tag, String content);
	
}
