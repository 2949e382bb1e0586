/*
 * Glide target that hands the loaded drawable to the ad view's image view.
 */
package cn.bd.aide.Starvepeb.ads;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class ImageTarget extends SimpleTarget {
	final FloatingAdView adView;

	ImageTarget(FloatingAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onResourceReady(Object resource, GlideAnimation anim) {
		// A resource of any other type throws ClassCastException here.
		GlideDrawable drawable = (GlideDrawable) resource;
		adView.imageView.setImageDrawable(drawable.getCurrent());
	}
}
