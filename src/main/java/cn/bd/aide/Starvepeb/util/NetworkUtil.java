/*
 * Checks connectivity and performs blocking GET requests. Each request uses a new HttpClient with
 * thirty-second timeouts and the JVM's proxy properties.
 */
package cn.bd.aide.Starvepeb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * 网络工具
 */
public final class NetworkUtil {
	/**
	 * 30 * 1000 milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * 是否有可用网络
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}

	/**
	 * GET 请求，返回响应内容，状态码非 200 抛出 IOException
	 */
	public static byte[] getBytes(Context context, String url) throws IOException {
		// Each call creates its own client and shuts it down in finally, which closes its
		// connections whether the call returns or throws.
		HttpClient client = new DefaultHttpClient();
		getHttpParams(client);
		applyProxy(context, client);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			int code = response.getStatusLine().getStatusCode();
			// Only exactly 200 succeeds; a 204 or a 301 also raises IOException with the code in
			// its message.
			if (code != 200) {
				throw new IOException("Http Code:" + code);
			}
			return EntityUtils.toByteArray(response.getEntity());
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 设置连接和读取超时
	 */
	public static HttpParams getHttpParams(HttpClient client) {
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return params;
	}

	/**
	 * 使用系统代理，没有代理则直连
	 */
	public static void applyProxy(Context context, HttpClient client) {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		if (!StringUtil.isEmpty(host)) {
			// A missing port falls back to 80, and a non-numeric port throws NumberFormatException
			// from parseInt.
			int proxyPort = StringUtil.isEmpty(port) ? 80 : Integer.parseInt(port);
			ConnRouteParams.setDefaultProxy(client.getParams(), new HttpHost(host, proxyPort));
		} else {
			// Removing the parameter makes the client connect directly when no proxy host is set.
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}
}
