/*
 * Maps every LoadingView action, whether reload, retry or refresh, onto the activity's single
 * onRetry, so they cannot be told apart.
 */
package cn.bd.aide.Starvepeb.abs;

import cn.bd.aide.Starvepeb.view.LoadingListener;

/**
 * loading 重试
 */
final class LoadingRetryListener implements LoadingListener {
	final AbsTitleLoadingActivity activity;

	LoadingRetryListener(AbsTitleLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReloadClick() { activity.onRetry(); }

	@Override
	public final void onRetryClick() { activity.onRetry(); }

	@Override
	public final void onRefreshClick() { activity.onRetry(); }
}
