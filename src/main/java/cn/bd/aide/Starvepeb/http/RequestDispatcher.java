/*
 * Entry point that posts a form through the RequestManager singleton and wraps the returned handle
 * in a SparseArray.
 */
package cn.bd.aide.Starvepeb.http;

import android.content.Context;
import android.util.SparseArray;

import cn.bd.aide.Starvepeb.http.client.EntityProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public final class RequestDispatcher {
	
	private static ExecutorService executor = Executors.newFixedThreadPool(5);
	
	@SuppressWarnings("unchecked")
	public static SparseArray dispatch(Context context, String url, Header[] headers, EntityProvider entityProvider, ResultCallback responseHandler) {
		SparseArray handles = new SparseArray(1);
		// The context is only checked for null. If it is null, nothing is sent and the array comes
		// back empty; otherwise the handle sits at key 0.
		if (context != null) {
			handles.append(0, RequestManager.getInstance().postForm(url, headers, entityProvider, new ListenerAdapter(responseHandler)));
		}
		return handles;
	}

}
