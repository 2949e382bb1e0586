package cn.bd.aide.Starvepeb;

import cn.bd.aide.Starvepeb.load.model.LoadResult;

/**
 * Runs on whatever thread it is posted to and hands the stored result to the activity to open
 * the ad screen.
 */
final class ResultRunnable implements Runnable {
	final LoadingActivity activity;
	final LoadResult result;

	ResultRunnable(LoadingActivity activity, LoadResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() { LoadingActivity.openAdSplash(activity, result); }
}
