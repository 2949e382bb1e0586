/*
 * Start-up screen that initialises the application if needed, starts fetching recommendations and
 * checking for updates, then runs a background task before choosing the next screen.
 * openNextScreen picks the first stored ad whose time window covers now and whose image is already
 * cached, and after a short delay opens the ad splash; otherwise it opens the home screen.
 */
package cn.bd.aide.Starvepeb;

import android.content.Intent;

import cn.bd.aide.Starvepeb.abs.AbsActivity;
import cn.bd.aide.Starvepeb.db.DatabaseManager;
import cn.bd.aide.Starvepeb.load.RecommendManager;
import cn.bd.aide.Starvepeb.load.cache.ImageCacheFile;
import cn.bd.aide.Starvepeb.load.model.LoadResult;
import cn.bd.aide.Starvepeb.update.UpdateManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 启动页: 获取推荐信息, 检查更新, 完成后进入广告页或首页.
 */
public class LoadingActivity extends AbsActivity {

	// 进入下一页前的停留时间(毫秒)
	private static final long DELAY = 1500;

	// 更新检查完成时计数归零
	CountDownLatch latch = new CountDownLatch(1);

	@Override
	protected void init() {
		setContentView(R.layout.layout_loading);
		if (!ActivityLauncher.isAppInitialized(this)) {
			ActivityLauncher.initApp(this);
		}
		RecommendManager.getInstance(this).fetchRecommend(this);
		UpdateManager.forContext(this).checkUpdate(new CompletionCallbackImpl(this));
		new AwaitLatchTask(this).execute();
	}

	/**
	 * 有当前有效且图片已缓存的广告时进入广告页, 否则进入首页.
	 */
	static void openNextScreen(LoadingActivity activity) {
		long now = System.currentTimeMillis();
		List<LoadResult> ads = DatabaseManager.queryAds(activity);
		for (LoadResult ad : ads) {
			// Both bounds are inclusive and compare milliseconds, e.g. an ad with startTime 1000
			// and endTime 5000 qualifies at now = 5000 but not at 5001.
			if (ad.startTime <= now && now <= ad.endTime
					&& ImageCacheFile.getFile(activity, ad).exists()) {
				activity.postDelayed(new ResultRunnable(activity, ad), DELAY);
				return;
			}
		}
		activity.postDelayed(new LoadingRunnable(activity), DELAY);
	}

	/**
	 * 打开广告页
	 */
	static void openAdSplash(LoadingActivity activity, LoadResult result) {
		Intent intent = new Intent(activity, AdSplashActivity.class);
		intent.putExtra(AdSplashActivity.EXTRA_AD, result);
		activity.startActivity(intent);
		// Finishing removes the loading screen from the back stack, so going back from the ad does
		// not return here.
		activity.finish();
	}

	/**
	 * 进入首页
	 */
	void proceed() {
		ActivityLauncher.start(this, null);
		finish();
	}
}
