/*
 * Tests the HTTP layer through the update request. A local HttpServer records each request's
 * headers and form body and answers with the status and body the test sets. call() sends
 * UpdateApi.request, waits for the single callback and checks its code. The tests cover headers
 * and form parameters, session-key storage, the retry on an expired key, failure codes for HTTP
 * errors, parsing errors and a missing network, and BaseRequest.resolveErrorMessage.
 */
package cn.bd.aide.Starvepeb.http;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import cn.bd.aide.Starvepeb.AppConfig;
import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.abs.ApiResponse;
import cn.bd.aide.Starvepeb.abs.ResponseCallback;
import cn.bd.aide.Starvepeb.update.api.UpdateApi;
import cn.bd.aide.Starvepeb.update.info.UpdateInfo;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiProtocolTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Headers> headers = new CopyOnWriteArrayList<>();
	private final List<String> forms = new CopyOnWriteArrayList<>();
	private final List<Object[]> results = new CopyOnWriteArrayList<>();
	private final ResponseCallback callback = (code, r) -> results.add(new Object[] {code, r});
	/**
	 * These fields are volatile because the server's handler thread reads what call() writes.
	 */
	private volatile int status;
	private volatile String body;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			headers.add(ex.getRequestHeaders());
			forms.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		new AppConfig(app);
		// api_url points at this server's /api/ path, so the update request reaches the handler
		// above.
		AppConfig.put("api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789ab");
		// ResultStore's fallback is static state, and resetting it keeps one test's session key
		// out of the next.
		ResultStore.fallbackResult = ResultData.defaultResult();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Sends the update request the app sends and waits for its callback. */
	private ApiResponse call(int status, String body, int code) throws Exception {
		this.status = status;
		this.body = body;
		forms.clear();
		results.clear();
		// Package name and version 1 produce the form checked in the success test, and the
		// callback adds the code and response to results.
		UpdateApi.request(app, app.getPackageName(), 1).execute(callback);
		// Waits up to 300 × 20 ms, draining the main looper, since the callback may be posted
		// there.
		for (int i = 0; i < 300 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, results.size());
		assertEquals(code, results.get(0)[0]);
		// the thread that parsed the answer ends once it has handed it back
		for (int i = 0; i < 50 && parsing(); i++)
			Thread.sleep(20);
		assertFalse(parsing());
		return (ApiResponse) results.get(0)[1];
	}

	private static boolean parsing() {
		// Matches on the thread class's simple name across every live thread in the JVM.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getSimpleName().equals("JsonParseThread"));
	}

	@Test
	public void successSendsHeadersAndParamsAndStoresSessionKey() throws Exception {
		ApiResponse r = call(200, "{\"ret\":0,\"stime\":100,\"skey\":\"k1\",\"body\":{\"type\":1,\"size\":5,\"url\":\"u\"}}", 0);
		assertEquals(1, ((UpdateInfo) r.body).type);
		assertEquals(5, ((UpdateInfo) r.body).size);
		assertEquals("u", ((UpdateInfo) r.body).url);
		// The skey k1 from the answer is expected as ResultStore's FALLBACK message.
		assertEquals("k1", ResultStore.getMessage(ResultType.FALLBACK));
		Headers h = headers.get(0);
		assertEquals("0123456789ab", h.getFirst("imei"));
		assertEquals("official", h.getFirst("market"));
		// The token part of this header is an empty quoted string.
		assertEquals("OAuth usertoken=\"\"", h.getFirst("Authorization"));
		assertEquals("packagename=cn.bd.aide.Starvepeb&versioncode=1&ware=" + Build.VERSION.RELEASE + "&apilevel="
				+ Build.VERSION.SDK_INT + "&openid=OPEN_ID_PLACEHOLDER&curver=1", forms.get(0));
	}

	@Test
	public void expiredKeyRetriesOnceAndTokenErrorDoesNot() throws Exception {
		// ret -11 sends the request a second time and returns the response with code -11 under
		// callback code 0, while ret 13 sends it only once.
		assertEquals(-11, call(200, "{\"ret\":-11}", 0).code);
		assertEquals(2, forms.size());
		assertEquals(13, call(200, "{\"ret\":13}", 0).code);
		assertEquals(1, forms.size());
	}

	@Test
	public void failuresGiveTheirCodes() throws Exception {
		// HTTP 500 gives callback code 2, and a JSON array or a non-JSON body gives 3.
		call(500, "{\"ret\":0}", 2);
		call(200, "[1]", 3);
		call(200, "oops", 3);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		results.clear();
		// With no active network, results are read without waiting, so code 1 must be delivered
		// during execute().
		UpdateApi.request(app, app.getPackageName(), 1).execute(callback);
		assertEquals(1, results.get(0)[0]);
	}

	@Test
	public void resolveErrorMessagePicksResourceOrServerText() {
		ApiResponse r = new ApiResponse();
		// Codes 1, 2 and 3 map to fixed resources, and code 0 with response code 0 gives null.
		assertEquals(app.getString(R.string.error_notnet), BaseRequest.resolveErrorMessage(app, 1, r, R.string.req_error));
		assertEquals(app.getString(R.string.error_net), BaseRequest.resolveErrorMessage(app, 2, r, R.string.req_error));
		assertEquals(app.getString(R.string.error_protocol), BaseRequest.resolveErrorMessage(app, 3, r, R.string.req_error));
		assertNull(BaseRequest.resolveErrorMessage(app, 0, r, R.string.req_error));
		r.code = 5;
		r.message = "";
		// A nonzero response code returns the server's message, or the given fallback resource
		// when that message is empty.
		assertEquals(app.getString(R.string.req_error), BaseRequest.resolveErrorMessage(app, 0, r, R.string.req_error));
		r.message = "server says";
		assertEquals("server says", BaseRequest.resolveErrorMessage(app, 0, r, R.string.req_error));
	}
}
