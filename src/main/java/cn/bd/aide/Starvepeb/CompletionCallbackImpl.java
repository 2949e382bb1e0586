/*
 * Counts down the latch that AwaitLatchTask waits on, once for each onComplete call.
 */
package cn.bd.aide.Starvepeb;

import cn.bd.aide.Starvepeb.callback.CompletionListener;

final class CompletionCallbackImpl implements CompletionListener {
	final LoadingActivity activity;

	CompletionCallbackImpl(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		activity.latch.countDown();
	}
}
