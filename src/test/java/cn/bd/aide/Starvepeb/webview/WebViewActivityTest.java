package cn.bd.aide.Starvepeb.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private static final String URL = "http://127.0.0.1/guide.html";
	private ActivityController<WebViewActivity> controller;
	private WebViewActivity activity;
	private WebExtendView web;

	@Before
	public void start() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("flag_url", URL).putExtra("flag_title", "攻略");
		controller = Robolectric.buildActivity(WebViewActivity.class, it).setup();
		activity = controller.get();
		web = activity.findViewById(R.id.web_view);
	}

	private int shown(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void showsTitleAndLoadsUrlWithCookie() {
		assertEquals("攻略", ((TextView) activity.findViewById(R.id.text_header)).getText().toString());
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(URL).contains("srctype=android"));
		assertEquals(View.VISIBLE, shown(R.id.loading_progress));
		shadowOf(web).getWebViewClient().onPageFinished(web, URL);
		assertEquals(View.GONE, shown(R.id.loading_progress));
		assertTrue(web.isShown());
	}

	@Test
	public void failedLoadShowsMessageAndRetryReloads() {
		String failing = URL + "?page=2";
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", failing);
		client.onPageFinished(web, failing);
		assertEquals(View.VISIBLE, shown(R.id.loading_message_layout));
		assertEquals(activity.getString(R.string.load_network_error),
				((TextView) activity.findViewById(R.id.loading_message)).getText().toString());
		activity.findViewById(R.id.loading_retry).performClick();
		assertEquals(failing, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, shown(R.id.loading_progress));
		client.onPageFinished(web, failing);
		assertEquals(View.GONE, shown(R.id.loading_message_layout));
		assertEquals(View.GONE, shown(R.id.loading_progress));
	}

	@Test
	public void pauseKeepsThePage() {
		controller.pause().resume();
		assertTrue(shadowOf(web).wasOnPauseCalled());
		assertEquals(0, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void resumeAndPauseReachPageAnalytics() throws Exception {
		MobclickAgent.setDebugMode(true);
		controller.pause().resume();
		BooleanSupplier session = () -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.contains("session: "));
		for (int i = 0; i < 50 && !session.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(session.getAsBoolean());
	}

	@Test
	public void backGoesThroughHistoryFirstThenCloses() {
		shadowOf(web).setCanGoBack(true);
		activity.findViewById(R.id.button_header_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(web).setCanGoBack(false);
		activity.findViewById(R.id.button_header_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreIconCloses() {
		activity.findViewById(R.id.ivMoreIcon).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fileInputPickerResultReachesPage() {
		Uri[][] got = new Uri[2][];
		Uri picked = Uri.parse("file:///sdcard/photo.png");
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null));
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
		assertArrayEquals(new Uri[] {picked}, got[0]);
		// a cancelled pick still answers the page, with null
		got[1] = new Uri[0];
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[1] = v, null);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(got[1]);
	}

	@Test
	public void downloadLinkGoesToSystem() {
		String file = "http://127.0.0.1/game.apk";
		shadowOf(web).getDownloadListener().onDownloadStart(file, "ua", "", "application/vnd.android.package-archive", 10);
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(Uri.parse(file), it.getData());
	}
}
