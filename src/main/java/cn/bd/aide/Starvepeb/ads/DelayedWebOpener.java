/*
 * Runnable that AdClickListener posts after the flip animation; it takes the context from the
 * clicked ad view and opens the recommended URL in WebViewActivity.
 */
package cn.bd.aide.Starvepeb.ads;

import cn.bd.aide.Starvepeb.ads.tracking.AdTracker;
import cn.bd.aide.Starvepeb.load.RecommendManager;
import cn.bd.aide.Starvepeb.webview.WebViewActivity;

final class DelayedWebOpener implements Runnable {
	final AdClickListener clickListener;

	DelayedWebOpener(AdClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		// Nothing opens unless both the ad image and the ad URL are non-empty.
		if (AdTracker.isAdReady(clickListener.adView.getContext())) {
			WebViewActivity.start(clickListener.adView.getContext(), RecommendManager.getInstance(clickListener.adView.getContext()).getXfUrl(), "");
		}

	}
}
