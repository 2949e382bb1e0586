/*
 * Adds a loading wrapper to the title screen. initContent puts a content layout inside the
 * LoadingView, sends its reload, retry and refresh clicks to onRetry, and then passes the content
 * view to onContentReady. The show and hide helpers do nothing before the LoadingView exists.
 */
package cn.bd.aide.Starvepeb.abs;

import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.view.LoadingView;

/**
 * 带loading状态的标题栏界面
 */
public abstract class AbsTitleLoadingActivity extends AbsTitleActivity {

	protected LoadingView loadingView;

	@Override
	protected final void initContent(View layoutView) {
		loadingView = ((LoadingView) layoutView.findViewById(R.id.wrapper_loading));
		loadingView.setLoadingListener(new LoadingRetryListener(this));
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_loading_content, null);
		loadingView.setContent(contentView);
		// This runs last, after the content is attached to the loading view.
		onContentReady(contentView);
	}

	/**
	 * 初始化loading中间layout的具体内容view
	 */
	protected abstract void onContentReady(View layoutView);

	/**
	 * loading重试
	 */
	protected abstract void onRetry();

	/**
	 * 显示loading界面
	 */
	protected final void showLoading() {
		if (loadingView != null) {
			loadingView.showLoading();
		}
	}

	/**
	 * 隐藏loading界面
	 */
	protected final void hideLoading() {
		if (loadingView != null) {
			loadingView.hideLoading();
		}
	}

	/**
	 * 显示loading提示信息
	 */
	protected final void showLoadingMessage(String msg) {
		if (loadingView != null) {
			loadingView.showMessage(msg);
		}
	}
}
