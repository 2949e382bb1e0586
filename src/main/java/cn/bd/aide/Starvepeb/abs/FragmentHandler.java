/*
 * Handler holding an AbsFragment that handles no messages; only runnables posted to it have any
 * effect.
 */
package cn.bd.aide.Starvepeb.abs;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Fragment Handler
 *
 */
@SuppressLint("HandlerLeak")
final class FragmentHandler extends Handler {

	final AbsFragment fragment;

	FragmentHandler(AbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) { }

}
