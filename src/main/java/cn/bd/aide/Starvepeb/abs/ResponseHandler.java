/*
 * Receives the raw HTTP result. A status 200 body goes to a new JsonParseThread; any other status
 * calls the callback with code 2 directly on the calling thread, not through runOnMain.
 */
package cn.bd.aide.Starvepeb.abs;

import cn.bd.aide.Starvepeb.http.ResultCallback;
import cn.bd.aide.Starvepeb.util.Logger;

public final class ResponseHandler implements ResultCallback {
	final ApiRequest protocol;
	ResponseCallback callback;

	public ResponseHandler(ApiRequest protocol, ResponseCallback callback) {
		this.protocol = protocol;
		this.callback = callback;
	}

	@Override
	public final void onResult(int statusCode, String content) {
		Logger.log("Du91Protocol", "statusCode:" + statusCode + "\nresponse:"
				+ content);
		if (statusCode == 200) {
			new JsonParseThread(this, content).start();
		} else if (this.callback != null) {
			this.callback.onResult(2, ApiResponse.empty());
		}
	}
}
