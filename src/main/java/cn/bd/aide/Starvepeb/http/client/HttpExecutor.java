/*
 * Sends POST requests on a cached thread pool through one shared pooled HttpClient and reports the
 * outcome to an ErrorListener. A 2xx response is decoded as UTF-8 and passed through
 * ResultListener.send. Any other status code reaches onFailure with the headers and raw body, and
 * any exception reaches onFailure with status 0.
 */
package cn.bd.aide.Starvepeb.http.client;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * 在工作线程上发送请求, 把状态码和响应内容交给回调
 */
public final class HttpExecutor {
	private final HttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public HttpExecutor() {
	}

	public final RequestHandle post(String url, Header[] headers, HttpEntity entity, String contentType, final ErrorListener listener) {
		final HttpPost post = new HttpPost(url);
		if (headers != null) {
			post.setHeaders(headers);
		}
		// Set after the caller's headers, so the given content type replaces any Content-Type
		// header among them.
		post.setHeader("Content-Type", contentType);
		post.setEntity(entity);
		return new RequestHandle(executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					HttpResponse response = httpClient.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();
					// A response with no entity yields an empty body rather than null.
					byte[] body = response.getEntity() != null ? EntityUtils.toByteArray(response.getEntity()) : new byte[0];
					// The range is half-open: 200 through 299 count as success, so 300 goes to
					// onFailure.
					if (statusCode >= 200 && statusCode < 300) {
						if (listener instanceof ResultListener) {
							((ResultListener) listener).send(true, statusCode, new String(body, Charset.forName("UTF-8")));
						}
					} else {
						listener.onFailure(statusCode, response.getAllHeaders(), body, null);
					}
				} catch (Exception e) {
					listener.onFailure(0, null, null, e);
				}
			}
		}));
	}
}
