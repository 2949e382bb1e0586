/*
 * Thread that sends one impression GET with its own DefaultHttpClient; the response is discarded
 * and any exception is only printed.
 */
package cn.bd.aide.Starvepeb.ads.tracking;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class PinRequest extends Thread {
	final String url;

	PinRequest(String url) {
		this.url = url;
	}
	
	@Override
	public final void run() {
		try {
			HttpGet get = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.execute(get);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
