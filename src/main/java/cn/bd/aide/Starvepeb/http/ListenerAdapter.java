/*
 * Adapts ResultListener to ResultCallback by routing success and error alike into onResult, so the
 * callback has only the tag and content to tell them apart. A null callback drops the result.
 */
package cn.bd.aide.Starvepeb.http;

import cn.bd.aide.Starvepeb.http.client.ResultListener;

final class ListenerAdapter extends ResultListener {
	final ResultCallback listener;

	ListenerAdapter(ResultCallback listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onSuccess(int tag, final String content) {
		if (listener != null) {
			this.listener.onResult(tag, content);
		}
	}

	@Override
	public final void onError(int tag, final String content) {
		if (listener != null) {
			this.listener.onResult(tag, content);
		}
	}
}
