/*
 * Background task that waits on the LoadingActivity latch off the UI thread. Once the latch is
 * released, onPostExecute runs on the UI thread and asks the activity to open the next screen.
 */
package cn.bd.aide.Starvepeb;

import android.os.AsyncTask;

final class AwaitLatchTask extends AsyncTask {
	final LoadingActivity activity;

	AwaitLatchTask(LoadingActivity activity) {
		this.activity = activity;
	}

	private Void awaitLatch() {
		try {
			activity.latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return awaitLatch();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		LoadingActivity.openNextScreen(activity);
	}
}
