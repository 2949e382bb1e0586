package cn.bd.aide.Starvepeb.update;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import apiserver.ApiServer;

import cn.bd.aide.Starvepeb.callback.ProgressListener;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final File tmp = new File(UpdateManager.getDownloadPath(app));
	private final File apk = new File(UpdateManager.getApkPath(app, false));
	private byte[] full;
	private ApiServer server;
	private int finished;

	@Before
	public void setUp() throws Exception {
		full = Files.readAllBytes(new File("target/apiserver/update.apk").toPath());
		Files.write(tmp.toPath(), Arrays.copyOf(full, 100));
		apk.delete();
		server = ApiServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the download the way the app does and waits for the installer or onFinish. */
	private Intent download(String url) throws Exception {
		UpdateDownloader downloader = new UpdateDownloader(app, url, tmp.getPath(), false);
		downloader.setListener(new ProgressListener() {
			public void onStart() { }
			public void onProgress(long progress, long max) { }
			public void onFinish() { finished++; }
		});
		finished = 0;
		downloader.start();
		Intent started = null;
		for (int i = 0; i < 300 && finished == 0 && started == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(app).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void resumesPartialFileAndHandsApkToInstaller() throws Exception {
		Intent install = download(server.baseUrl() + "files/update.apk");
		assertEquals(0, finished);
		assertArrayEquals(full, Files.readAllBytes(apk.toPath()));
		assertFalse(tmp.exists());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void wrongContentRangeOrMissingFileFails() throws Exception {
		HttpServer wrong = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		wrong.createContext("/", ex -> {
			ex.getResponseHeaders().set("Content-Range", "bytes 0-" + (full.length - 1) + "/" + full.length);
			ex.sendResponseHeaders(206, full.length);
			ex.getResponseBody().write(full);
			ex.close();
		});
		wrong.createContext("/empty", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		wrong.start();
		assertNull(download("http://127.0.0.1:" + wrong.getAddress().getPort() + "/update.apk"));
		assertEquals(1, finished);
		assertEquals(100, tmp.length());
		assertNull(download(server.baseUrl() + "files/missing.apk"));
		assertEquals(1, finished);
		assertFalse(apk.exists());
		// an empty answer to a download from the start fails too
		tmp.delete();
		assertNull(download("http://127.0.0.1:" + wrong.getAddress().getPort() + "/empty"));
		wrong.stop(0);
		assertEquals(1, finished);
		assertFalse(apk.exists());
	}
}
