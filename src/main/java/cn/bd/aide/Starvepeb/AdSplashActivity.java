/*
 * Shows a cached ad image passed in through the intent and reports its impression. It leaves for
 * the home screen when the user taps skip, taps the image, or when the delayed runnable posted at
 * start-up runs. Tapping the image also reports a click and opens the ad's url on top of the home
 * screen. The proceeded flag keeps the home screen from being launched more than once.
 */
package cn.bd.aide.Starvepeb;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bd.aide.Starvepeb.abs.AbsActivity;
import cn.bd.aide.Starvepeb.ads.tracking.AdTracker;
import cn.bd.aide.Starvepeb.load.cache.ImageCacheFile;
import cn.bd.aide.Starvepeb.load.model.LoadResult;

/**
 * 启动广告页: 显示已缓存的广告图片, 点击打开广告地址, 跳过或超时进入首页.
 */
public class AdSplashActivity extends AbsActivity {

	// Intent中广告(LoadResult)的键
	public static final String EXTRA_AD = "flag_ad";

	// 广告显示时间(毫秒)
	private static final long SHOW_TIME = 3000;

	private LoadResult ad;

	private Runnable timer;

	private boolean proceeded = false;

	@Override
	protected void init() {
		setContentView(R.layout.layout_ad_splash);
		// The caller must put a LoadResult under EXTRA_AD, because every later step reads its
		// fields.
		ad = (LoadResult) getIntent().getSerializableExtra(EXTRA_AD);
		ImageView image = (ImageView) findViewById(R.id.ad_splash_image);
		// Decodes the file that ImageCacheFile names for this ad; LoadingActivity opens this
		// screen only once that file exists.
		image.setImageBitmap(BitmapFactory.decodeFile(ImageCacheFile.getFile(this, ad).getPath()));
		setClickListeners(this, R.id.ad_splash_image, R.id.ad_splash_skip);
		AdTracker.reportImpression(ad.pinUrl);
		timer = new AdSplashRunnable(this);
		postDelayed(timer, SHOW_TIME);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ad_splash_image:
			AdTracker.reportClick(ad.clickPingUrl);
			// 首页在下, 广告地址在上
			proceed();
			Bundle bundle = new Bundle();
			bundle.putInt("UI", 2);
			bundle.putString("flag_url", ad.url);
			bundle.putString("flag_title", ad.subject);
			ActivityLauncher.start(this, bundle);
			break;
		case R.id.ad_splash_skip:
			proceed();
			break;
		default:
			break;
		}
	}

	/**
	 * 进入首页(只进入一次)
	 */
	void proceed() {
		if (proceeded) {
			return;
		}
		proceeded = true;
		// Removing the pending timer stops it from running after the user has already left.
		removeCallback(timer);
		ActivityLauncher.start(this, null);
		finish();
	}
}
