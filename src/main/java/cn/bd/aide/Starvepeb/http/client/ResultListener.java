/*
 * Turns the raw failure callback into onSuccess and onError calls delivered on a single handler's
 * looper. On failure the body is decoded as UTF-8, or null is passed when there is no body.
 */
package cn.bd.aide.Starvepeb.http.client;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;

import org.apache.http.Header;

/**
 * 请求结果的回调: 结果在创建本对象的线程的 Looper 上送达 (该线程没有 Looper 时为主线程).
 */
public abstract class ResultListener implements ErrorListener {
	private final Handler handler;

	public ResultListener() {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/** 2xx 的响应 */
	public abstract void onSuccess(int statusCode, String content);

	/** 其它状态码的响应或请求失败 */
	public abstract void onError(int statusCode, String content);

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		send(false, statusCode, body != null ? new String(body, Charset.forName("UTF-8")) : null);
	}

	final void send(final boolean success, final int statusCode, final String content) {
		// Because the work is posted, the callbacks run later on the handler's thread and never on
		// the worker thread that called send.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					onSuccess(statusCode, content);
				} else {
					onError(statusCode, content);
				}
			}
		});
	}
}
