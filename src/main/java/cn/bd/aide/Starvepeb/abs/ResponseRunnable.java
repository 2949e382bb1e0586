/*
 * Runs on the request's handler thread. It turns a parsed JSON object into an ApiResponse, stores
 * the server time and session key in ResultStore, and lets checkResponse decide whether to
 * continue. If it does, the body is parsed for ret 0 or 31011.
 */
package cn.bd.aide.Starvepeb.abs;

import org.json.JSONException;
import org.json.JSONObject;

import cn.bd.aide.Starvepeb.http.ResultStore;

final class ResponseRunnable implements Runnable {
	final JsonParseThread thread;
	final Object json;

	ResponseRunnable(JsonParseThread thread, Object json) {
		this.thread = thread;
		this.json = json;
	}

	@Override
	public final void run() {
		ResponseHandler handler = this.thread.handler;
		JSONObject jsonObject = (JSONObject)this.json;
		ApiResponse response = new ApiResponse();
		response.code = jsonObject.optInt("ret");
		response.message = jsonObject.optString("msg");
		response.serverTime = jsonObject.optInt("stime");
		response.sessionKey = jsonObject.optString("skey");
		response.newPmCount = jsonObject.optInt("newpm");
		// ResultStore is updated only when stime is positive and skey is non-empty; optString
		// gives an empty string for a missing key.
		if ((response.serverTime > 0) && (!"".equals(response.sessionKey))) {
			ResultStore.getInstance().update(handler.protocol.params.getCacheMode(),
					response.serverTime, response.sessionKey);
		}
		if (handler.protocol.checkResponse(handler.callback, response)) {
			// For any other ret, the callback still gets code 0, but the body is left null.
			if ((response.code == 0) || (31011 == response.code))
				try {
					response.body = handler.protocol.parseBody(jsonObject
							.opt("body"));
				} catch (JSONException e) {
					e.printStackTrace();
					ApiRequest.callFailure(handler.callback);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					ApiRequest.callFailure(handler.callback);
					return;
				}
			if (handler.callback != null)
				handler.callback.onResult(0, response);
		}
	}
}
