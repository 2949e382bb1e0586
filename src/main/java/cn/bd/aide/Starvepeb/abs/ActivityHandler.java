/*
 * Handler that holds its AbsActivity but handles no messages, so only runnables posted to it have
 * any effect.
 */
package cn.bd.aide.Starvepeb.abs;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * app应用Handler
 *
 */
@SuppressLint("HandlerLeak")
final class ActivityHandler extends Handler {

	final AbsActivity activity;

	ActivityHandler(AbsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) { }

}
