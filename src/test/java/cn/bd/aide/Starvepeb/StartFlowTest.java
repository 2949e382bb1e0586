/*
 * Robolectric tests of the start flow against a local ApiServer. setUp points AppConfig's api_url
 * at the server, clears the RecommendManager singleton and captures standard output. The tests
 * then drive LoadingActivity, AdSplashActivity, ActivityLauncher and AppConfig and read the
 * activities they start. Helpers build a test ad with its cached image, open the splash on it, and
 * poll with await() while advancing the main looper clock.
 */
package cn.bd.aide.Starvepeb;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import apiserver.ApiServer;
import cn.bd.aide.Starvepeb.db.AdTable;
import cn.bd.aide.Starvepeb.db.DatabaseManager;
import cn.bd.aide.Starvepeb.home.MainActivity;
import cn.bd.aide.Starvepeb.load.RecommendManager;
import cn.bd.aide.Starvepeb.load.cache.ImageCacheFile;
import cn.bd.aide.Starvepeb.load.model.LoadResult;
import cn.bd.aide.Starvepeb.webview.WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream pings = new ByteArrayOutputStream();
	private ApiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		app = RuntimeEnvironment.getApplication();
		new AppConfig(app);
		AppConfig.put("api_url", server.apiUrl());
		// Clearing the static instance keeps recommend state from one test out of the next.
		ReflectionHelpers.setStaticField(RecommendManager.class, "instance", null);
		// Printed output goes to pings instead of the console, and the splash test searches this
		// captured text for the tracking paths.
		System.setOut(new PrintStream(pings, true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
		server.stop();
	}

	@Test
	public void noStoredAdGoesHome() throws Exception {
		// With newestVersion 1 and only the first task run, no ad gets stored, so the expected
		// next screen is MainActivity.
		server.newestVersion = 1;
		awaitTaskOnly();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void storedAdOpensSplash() throws Exception {
		LoadResult ad = ad();
		ContentValues cv = new ContentValues();
		cv.put("ggid", ad.ggid);
		cv.put("startime", ad.startTime);
		cv.put("endtime", ad.endTime);
		// The ad row and its cached image are both in place before LoadingActivity starts, and the
		// started splash must carry this ad, ggid 1.
		DatabaseManager.insert(app, AdTable.class, cv);
		cache(ad);
		server.newestVersion = 1;
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent next = nextStarted();
		assertEquals(AdSplashActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, ((LoadResult) next.getSerializableExtra(AdSplashActivity.EXTRA_AD)).ggid);
	}

	@Test
	public void pendingUpdateStaysOnLoading() throws Exception {
		// newestVersion 2 is expected to keep LoadingActivity open behind a dialog, and even five
		// more seconds of looper time must start no activity.
		server.newestVersion = 2;
		awaitTaskOnly();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(loading.isFinishing());
	}

	@Test
	public void splashReportsImpressionAndClick() throws Exception {
		AdSplashActivity splash = splash();
		assertNotNull(((ImageView) splash.findViewById(R.id.ad_splash_image)).getDrawable());
		// The image must be shown, and the impression path is expected in the captured output
		// without any click.
		assertTrue(await(() -> pings.toString().contains("/track/pin?ggid=1")));
		splash.findViewById(R.id.ad_splash_image).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://ad/1", web.getStringExtra("flag_url"));
		// A click starts WebViewActivity with the ad's url first and MainActivity right after, in
		// that order in the started queue.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(await(() -> pings.toString().contains("/track/click?ggid=1")));
	}

	@Test
	public void splashGoesHomeOnce() throws Exception {
		AdSplashActivity splash = splash();
		// Two skip clicks followed by five seconds of looper time must still yield exactly one
		// MainActivity start.
		splash.findViewById(R.id.ad_splash_skip).performClick();
		splash.findViewById(R.id.ad_splash_skip).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void postDelayedFromAWorkerThreadReturns() throws Exception {
		AdSplashActivity splash = splash();
		boolean[] ran = new boolean[1];
		// postDelayed is called off the main thread. The worker must end within 2 s, and the
		// action must run later once the main looper is advanced.
		Thread worker = new Thread(() -> splash.postDelayed(() -> ran[0] = true, 10));
		worker.start();
		worker.join(2000);
		assertFalse(worker.isAlive());
		assertTrue(await(() -> ran[0]));
	}

	@Test
	public void launcherCopiesExtras_configKeepsValues() {
		Bundle b = new Bundle();
		b.putInt("UI", 2);
		b.putString("flag_url", "http://u");
		b.putInt("n", 5);
		b.putBoolean("on", true);
		b.putString("z", null);
		// UI 2 is expected to select WebViewActivity. Every extra is copied, and the null string
		// arrives as an empty string.
		ActivityLauncher.start(app, b);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://u", i.getStringExtra("flag_url"));
		assertEquals(5, i.getIntExtra("n", 0));
		assertTrue(i.getBooleanExtra("on", false));
		assertEquals("", i.getStringExtra("z"));

		assertTrue(AppConfig.put("k", "v"));
		// Building a new AppConfig reloads stored values, so k must survive; an int put reads back
		// as the string "5".
		new AppConfig(app);
		assertEquals("v", AppConfig.get("k", "d"));
		assertTrue(AppConfig.put("n", 5));
		assertEquals("5", AppConfig.get("n", "d"));
	}

	/** Runs only the first AsyncTask (AwaitLatchTask) on its own thread: the save task of the recommend answer
	 *  is held (no ad stored), and a latch that never opens blocks no shared executor. */
	private static void awaitTaskOnly() {
		AtomicInteger tasks = new AtomicInteger();
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			// getAndIncrement returns the old count, so only the first submitted task (count 0)
			// gets a thread and every later one is dropped without running.
			if (tasks.getAndIncrement() > 0) return;
			Thread t = new Thread(r);
			// As a daemon, this thread cannot keep the JVM alive if the task blocks forever.
			t.setDaemon(true);
			t.start();
		});
	}

	private LoadResult ad() {
		LoadResult ad = new LoadResult();
		ad.ggid = 1;
		ad.url = "http://ad/1";
		// The ad's window runs from one minute ago to 59 minutes from now, so the ad is current
		// whenever a test runs.
		ad.startTime = System.currentTimeMillis() - 60000;
		ad.endTime = ad.startTime + 3600000;
		ad.pinUrl = server.baseUrl() + "track/pin?ggid=1";
		ad.clickPingUrl = server.baseUrl() + "track/click?ggid=1";
		return ad;
	}

	private void cache(LoadResult ad) throws Exception {
		// ImageCacheFile.getFile derives the file location from the ad, so the splash finds this
		// picture for the same ad.
		ImageCacheFile.save(app, Files.readAllBytes(Paths.get("stubs/apiserver/files/ad_101.png")), ImageCacheFile.getFile(app, ad));
	}

	private AdSplashActivity splash() throws Exception {
		LoadResult ad = ad();
		cache(ad);
		Intent intent = new Intent(app, AdSplashActivity.class).putExtra(AdSplashActivity.EXTRA_AD, ad);
		return Robolectric.buildActivity(AdSplashActivity.class, intent).setup().get();
	}

	private Intent nextStarted() throws Exception {
		Intent[] next = new Intent[1];
		assertTrue(await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
		return next[0];
	}

	/**
	 * Makes up to 300 checks 20 ms apart, each advancing the main looper clock by 20 ms, so
	 * delayed posts of up to about 6 s can fire.
	 */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (done.getAsBoolean()) return true;
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return false;
	}
}
