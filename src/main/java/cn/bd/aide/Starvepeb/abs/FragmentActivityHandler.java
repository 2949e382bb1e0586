/*
 * Handler that keeps its AbsFragmentActivity and handles no messages, so only runnables posted to
 * it do anything.
 */
package cn.bd.aide.Starvepeb.abs;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * FragmentActivity Handler
 *
 */
@SuppressLint("HandlerLeak")
final class FragmentActivityHandler extends Handler {

	final AbsFragmentActivity activity;

	FragmentActivityHandler(AbsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) { }

}
