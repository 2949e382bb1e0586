/*
 * Close-button handler that detaches the floating ad from its parent and records the closing in a
 * static flag on MainActivity.
 */
package cn.bd.aide.Starvepeb.ads;

import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.Starvepeb.home.MainActivity;

final class CloseClickListener implements View.OnClickListener {
	final FloatingAdView adView;

	CloseClickListener(FloatingAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		ViewGroup viewGroup = (ViewGroup) adView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(adView);
		}
		// Set even when the view had no parent to remove it from.
		MainActivity.isAdClosed = true;
	}
}
