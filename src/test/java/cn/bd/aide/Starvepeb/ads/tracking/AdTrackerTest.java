/*
 * Checks AdTracker's impression and click reports against a local HttpServer that records each
 * request line. Null and empty URLs must send nothing. Each template's placeholders must be filled
 * with the time, the ANDROID_ID, an app id, the screen size and an empty uid.
 */
package cn.bd.aide.Starvepeb.ads.tracking;

import android.app.Application;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {

	@Test
	public void reportsFillEveryPlaceholderAndSendTheGet() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789ab");
		List<String> got = new CopyOnWriteArrayList<>();
		// Port 0 lets the system pick a free port, which is read back below to build the URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			got.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			// A length of -1 sends the 200 status with no body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		String template = "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/%s?t={time}&c={codeid}&a={appid}&r={resolution}&u={uid}";
		// Times are in seconds, and the two readings bound the {time} value each request must
		// carry.
		long before = System.currentTimeMillis() / 1000;
		AdTracker.reportImpression(null);
		AdTracker.reportClick("");
		AdTracker.reportImpression(String.format(template, "pin"));
		AdTracker.reportClick(String.format(template, "click"));
		// Waits up to 300 × 20 ms for the two requests from the non-empty URLs to arrive.
		for (int i = 0; i < 300 && got.size() < 2; i++) {
			Thread.sleep(20);
		}
		long after = System.currentTimeMillis() / 1000;
		server.stop(0);
		assertEquals(2, got.size());
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		Pattern p = Pattern.compile("GET /(pin|click)\\?t=(\\d+)&c=0123456789ab&a=[^{}&]+&r="
				+ dm.widthPixels + "x" + dm.heightPixels + "&u=");
		Set<String> paths = new TreeSet<>();
		for (String request : got) {
			Matcher m = p.matcher(request);
			assertTrue(request, m.matches());
			paths.add(m.group(1));
			long time = Long.parseLong(m.group(2));
			assertTrue(time >= before && time <= after);
		}
		// The TreeSet sorts the paths, so one impression and one click print as [click, pin].
		assertEquals("[click, pin]", paths.toString());
	}
}
