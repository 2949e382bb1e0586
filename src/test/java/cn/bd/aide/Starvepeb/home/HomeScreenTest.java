/*
 * Robolectric tests of MainActivity's home screen: the grid of web entries, the button that
 * installs or runs the bundled game APK, the back-to-exit prompt, and the floating ad fed by
 * recommend data. resetRecommend clears the RecommendManager singleton and its preferences before
 * each test, so only a test that writes recommend_xfimg and recommend_xfurl sees the ad. poll()
 * waits for the image to load in the background.
 */
package cn.bd.aide.Starvepeb.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.load.RecommendManager;
import cn.bd.aide.Starvepeb.webview.WebViewActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * The asset file name, which the copy in external storage also uses.
	 */
	private static final String APK = "com.krafteers_5417e1ee29acb.apk";

	@Before
	public void resetRecommend() throws Exception {
		Field instance = RecommendManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static instance to null stops RecommendManager state from carrying over
		// between tests.
		instance.set(null, null);
		RuntimeEnvironment.getApplication().getSharedPreferences("loadrecommend_pref", 0).edit().clear().commit();
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void poll(BooleanSupplier done) throws InterruptedException {
		// Stops early once the condition holds. It asserts nothing, so callers check the result
		// themselves.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void gridListsHomeEntriesAndTapOpensThem() {
		MainActivity a = start();
		GridView grid = a.findViewById(R.id.home_grid);
		String[] titles = a.getResources().getStringArray(R.array.home_item_titles);
		String[] urls = a.getResources().getStringArray(R.array.home_item_urls);
		// Three entries are expected, and each item's click sends its own title and URL, taken
		// from the same index of both arrays, to WebViewActivity.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			View item = grid.getChildAt(i);
			assertEquals(titles[i], ((TextView) item.findViewById(R.id.home_item_text)).getText().toString());
			assertNotNull(((ImageView) item.findViewById(R.id.home_item_image)).getDrawable());
			item.performClick();
			Intent it = shadowOf(a).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
			assertEquals(urls[i], it.getStringExtra("flag_url"));
			assertEquals(titles[i], it.getStringExtra("flag_title"));
		}
	}

	@Test
	public void installCopiesAssetApkToInstallerThenTurnsToRun() throws Exception {
		MainActivity a = start();
		TextView button = a.findViewById(R.id.btn_install_krafteers);
		assertEquals(a.getString(R.string.btn_download), button.getText().toString());
		button.performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), APK);
		try (InputStream in = a.getAssets().open(APK)) {
			// The copy must match the asset byte for byte before the installer intent is checked.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(Uri.fromFile(apk), it.getData());
		assertEquals("application/vnd.android.package-archive", it.getType());
		// Once the installer intent is sent, the button label must read run.
		assertEquals(a.getString(R.string.btn_run), button.getText().toString());
	}

	@Test
	public void installedGameRuns() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.krafteers";
		// Registering com.krafteers as installed makes the button read run from the start, and a
		// click launches com.inject.InjectActivity in that package.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		MainActivity a = start();
		TextView button = a.findViewById(R.id.btn_install_krafteers);
		assertEquals(a.getString(R.string.btn_run), button.getText().toString());
		button.performClick();
		assertEquals(new ComponentName("com.krafteers", "com.inject.InjectActivity"),
				shadowOf(a).getNextStartedActivity().getComponent());
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity a = start();
		// The first back press only shows the exit prompt; the second finishes the activity.
		a.onBackPressed();
		assertEquals(a.getString(R.string.prompt_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void floatingAdHiddenWithoutRecommendData() {
		MainActivity a = start();
		// The floating ad is the image's parent view, which is GONE when no recommend data is
		// stored.
		assertEquals(View.GONE, ((View) a.findViewById(R.id.image_view).getParent()).getVisibility());
	}

	@Test
	public void floatingAdLoadsImageOpensUrlAndCloses() throws Exception {
		ApiServer s = ApiServer.start();
		try {
			String page = s.baseUrl() + "files/xf.html";
			// The image URL and target URL are stored before the activity starts, and the local
			// ApiServer serves both.
			RuntimeEnvironment.getApplication().getSharedPreferences("loadrecommend_pref", 0).edit()
					.putString("recommend_xfimg", s.baseUrl() + "files/xf.png").putString("recommend_xfurl", page).commit();
			MainActivity a = start();
			ImageView image = a.findViewById(R.id.image_view);
			View ad = (View) image.getParent();
			Drawable placeholder = image.getDrawable();
			// Waits until the loaded image replaces the placeholder drawable.
			poll(() -> image.getDrawable() != placeholder);
			assertNotNull(image.getDrawable());
			assertNotSame(placeholder, image.getDrawable());
			assertEquals(View.VISIBLE, ad.getVisibility());
			ad.performClick();
			// The ad click opens the page only after a delay: nothing starts at once, and after
			// 300 ms of looper time the WebView intent carries the page URL.
			assertNull(shadowOf(a).getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(page, shadowOf(a).getNextStartedActivity().getStringExtra("flag_url"));
			a.findViewById(R.id.close_button).performClick();
			// The close button removes the ad view from its parent rather than just hiding it.
			assertNull(ad.getParent());
		} finally {
			s.stop();
		}
	}
}
