/*
 * start() walks the app one activity at a time. It builds each activity, advances the main looper
 * in 50 ms steps while draining started intents, and follows the first start into this package.
 * Each screen is handed to show(), which gathers visible texts with collect() and paints the decor
 * view, plus any showing dialog, into a PNG.
 */
package cn.bd.aide.Starvepeb;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (README): starts the API server stand-in, points the app's
 * api_url setting at it, starts the manifest's MAIN/LAUNCHER activity and follows every activity the
 * app starts, printing each screen's texts and saving it under target/screens/, until the app waits
 * for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * This is the looper time a screen may pass without starting an in-app activity before it
	 * counts as waiting for the user; at 50 ms per step that is 160 steps.
	 */
	private static final long QUIET_MS = 8000;

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Written before any activity is built, so the api_url setting already points at the
		// server when the app first reads it.
		app.getSharedPreferences("appconfig", 0).edit().putString("api_url", server.apiUrl()).commit();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(app, launcher.activityInfo.name);
		int screen = 0;
		while (intent != null) {
			// setup() takes the activity from create through resume, and passing the intent lets
			// its extras reach the activity.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// Cleared so that the outer loop ends unless the polling below finds a start into this
			// package.
			intent = null;
			long quiet = 0;
			while (intent == null && quiet < QUIET_MS) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				quiet += 50;
				Intent next;
				// Drains queued starts until one targets this package. Starts for other packages
				// are only printed, and anything queued after the followed start stays unread.
				while (intent == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
					if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
						intent = next;
					} else {
						System.out.println("[start] handed to the system: " + next);
					}
				}
			}
			// The screen is captured after polling ends, so its texts show the state at the moment
			// the next start was found or the quiet period ran out.
			show(activity, ++screen);
		}
		System.out.println("[start] the app waits for the user");
		server.stop();
	}

	private static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		if (dialog != null && dialog.isShowing()) {
			texts.add("| dialog:");
			collect(dialog.getWindow().getDecorView(), texts);
		}
		System.out.println("[start] screen " + screen + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
		System.out.println("[start]   texts: " + String.join(" / ", texts));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		// Width and height are clamped to at least 1 because Bitmap.createBitmap rejects zero
		// sizes, as for a view that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			// Centers the dialog over the activity: for example, a 1080-wide root and a 900-wide
			// dialog shift it right by 90.
			canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start]   picture: " + png.getPath());
	}

	private static void collect(View view, List<String> texts) {
		// isShown() also fails when any ancestor is hidden, so a hidden subtree is skipped whole.
		// Texts come out in depth-first order, with line breaks turned into spaces.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
