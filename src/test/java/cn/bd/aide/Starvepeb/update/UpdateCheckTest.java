package cn.bd.aide.Starvepeb.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.bd.aide.Starvepeb.AppConfig;
import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.util.FileUtils;
import cn.bd.aide.Starvepeb.view.dialog.ChoiceDialog;
import cn.bd.aide.Starvepeb.view.dialog.ConfirmDialog;
import cn.bd.aide.Starvepeb.view.dialog.MessageDialog;
import cn.bd.aide.Starvepeb.view.dialog.ProgressDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The update check as LoadingActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private ApiServer server;
	private Activity activity;
	private int done;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AppConfig(activity.getApplication());
		AppConfig.put("api_url", server.apiUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void check() {
		UpdateManager.forContext(activity).checkUpdate(() -> done++);
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	private String text(int id) {
		return ((TextView) latest().findViewById(id)).getText().toString();
	}

	private void assertInstalls(boolean external) throws InterruptedException {
		waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File(FileUtils.getApkPath(activity, external))), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void noUpdateCompletesWithoutDialog() throws Exception {
		server.newestVersion = 1;
		check();
		waitFor(() -> done > 0);
		assertEquals(1, done);
		assertNull(latest());
	}

	@Test
	public void optionalOfferedOnceADayAndLaterDismisses() throws Exception {
		check();
		waitFor(() -> latest() instanceof ChoiceDialog);
		Dialog choice = latest();
		assertTrue(choice.isShowing());
		assertEquals(0, done);
		choice.findViewById(R.id.dialog_negative).performClick();
		assertEquals(1, done);
		assertFalse(choice.isShowing());

		check();
		waitFor(() -> done == 2);
		assertSame(choice, latest());
	}

	@Test
	public void optionalUpdateNowDownloadsAndInstalls() throws Exception {
		check();
		waitFor(() -> latest() instanceof ChoiceDialog);
		latest().findViewById(R.id.dialog_positive).performClick();
		assertEquals(1, done);
		assertFalse(latest().isShowing());
		assertInstalls(false);
		assertArrayEquals(Files.readAllBytes(new File("target/apiserver/update.apk").toPath()),
				Files.readAllBytes(new File(FileUtils.getApkPath(activity, false)).toPath()));
	}

	@Test
	public void forcedShowsProgressAndFailedDownloadMessage() throws Exception {
		server.minVersion = 2;
		server.apkName = "missing.apk";
		check();
		waitFor(() -> latest() instanceof MessageDialog);
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(shadowOf(progress).isCancelable());
		assertFalse(progress.isShowing());
		assertTrue(latest().isShowing());
		assertEquals(activity.getString(R.string.update_download_failed_msg), text(R.id.dialog_message));
		assertEquals(0, done);
	}

	@Test
	public void notEnoughSpaceToastsOrStops() throws Exception {
		int[] type = {1};
		HttpServer big = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		big.createContext("/", ex -> {
			byte[] b = ("{\"ret\":0,\"body\":{\"type\":" + type[0] + ",\"size\":" + Long.MAX_VALUE + "}}").getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		big.start();
		AppConfig.put("api_url", "http://127.0.0.1:" + big.getAddress().getPort() + "/");
		try {
			check();
			waitFor(() -> done > 0);
			assertEquals(activity.getString(R.string.update_sdcard_full_msg), ShadowToast.getTextOfLatestToast());
			assertNull(latest());

			type[0] = 2;
			check();
			waitFor(() -> latest() instanceof MessageDialog);
			assertEquals(activity.getString(R.string.update_sdcard_full_msg), text(R.id.dialog_message));
			assertEquals(1, done);
		} finally {
			big.stop(0);
		}
	}

	@Test
	public void serverErrorToastsAndCompletes() throws Exception {
		AppConfig.put("api_url", server.baseUrl() + "none/");
		check();
		waitFor(() -> done > 0);
		assertEquals(activity.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
		assertNull(latest());
	}

	@Test
	public void waitingNewerApkIsOffered() throws Exception {
		Files.copy(new File("target/apiserver/update.apk").toPath(), new File(FileUtils.getApkPath(activity, false)).toPath());
		check();
		assertTrue(latest() instanceof ConfirmDialog);
		assertEquals(activity.getString(R.string.text_plz_confirm), text(R.id.dialog_title));
		latest().findViewById(R.id.dialog_positive).performClick();
		assertInstalls(false);
		assertEquals(1, done);

		Files.copy(new File("target/apiserver/update.apk").toPath(), new File(FileUtils.getApkPath(activity, true)).toPath());
		check();
		assertTrue(latest() instanceof MessageDialog);
		assertEquals(activity.getString(R.string.update_notify_msg), text(R.id.dialog_message));
		latest().findViewById(R.id.dialog_button).performClick();
		assertInstalls(true);
	}
}
