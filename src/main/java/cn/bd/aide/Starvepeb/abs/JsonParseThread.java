/*
 * Worker thread that parses a response body off the main thread and posts the outcome through the
 * request's runOnMain. A JSON object goes to ResponseRunnable; an array, plain text, a null body
 * or a parse error becomes a code 3 failure.
 */
package cn.bd.aide.Starvepeb.abs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class JsonParseThread extends Thread {

	final ResponseHandler handler;
	final String body;

	JsonParseThread(ResponseHandler handler, String body) {
		this.handler = handler;
		this.body = body;
	}

	@Override
	public final void run() {
		try {
			Object json = null;
			String text = this.body;
			Object value = text;
			if (text != null) {
				text = text.trim();
				value = text;
				// Only text that starts with a brace or bracket is tokenized; for example, "ok"
				// stays a String and fails.
				if (text.startsWith("{") ||
						text.startsWith("[")) {
					json = new JSONTokener(text).nextValue();
				}
			}
			if (json != null) {
				value = json;
			}
			if ((value instanceof JSONObject)) {
				handler.protocol.runOnMain(new ResponseRunnable(this, value));
			} else if ((value instanceof JSONArray)) {
				handler.protocol.postFailure(handler.callback);
			} else {
				handler.protocol.postFailure(handler.callback);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.protocol.postFailure(handler.callback);
		}
	}
}
