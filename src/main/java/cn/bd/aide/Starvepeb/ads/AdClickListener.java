/*
 * Click handler for the floating ad that flips the view 180 degrees around its center over 300 ms,
 * then posts a DelayedWebOpener with the same 300 ms delay so the page opens as the flip ends.
 */
package cn.bd.aide.Starvepeb.ads;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

final class AdClickListener implements View.OnClickListener {
	final FloatingAdView adView;

	AdClickListener(FloatingAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		// Create a 3D flip animation, and start it.
		final float centerX = adView.getWidth() / 2.0f;
		final float centerY = adView.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(centerX, centerY);
		rotation.setDuration(300L);
		rotation.setInterpolator(new AccelerateInterpolator());
		// Without fill-after the view returns to its unrotated state when the animation ends.
		rotation.setFillAfter(false);
		adView.startAnimation(rotation);
		adView.postDelayed(new DelayedWebOpener(this), 300L);
	}
}
