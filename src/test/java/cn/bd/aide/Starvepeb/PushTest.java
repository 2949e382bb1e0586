/*
 * Robolectric tests for the Umeng push service. Each test passes a JSON message body to
 * UmengPushIntentService through deliver(), then polls with await() until the resulting toast or
 * notification appears. One test covers custom-text messages shown as toasts, both on arrival and
 * on a click action. The other checks that builder_id picks either the custom notification layout
 * or the standard one.
 */
package cn.bd.aide.Starvepeb;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.UmengBaseIntentService;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppContext.initialize();
	}

	@Test
	public void customTextShownAsToast() throws Exception {
		// A null action is the plain arrival path, and the custom field's text is expected as the
		// toast along with a UTrack log entry.
		deliver(null, "{\"display_type\":\"custom\",\"custom\":\"消息一\"}");
		assertTrue(await(() -> "消息一".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowLog.getLogsForTag("UTrack").isEmpty());

		deliver(UmengBaseIntentService.ACTION_CLICK, "{\"after_open\":\"go_custom\",\"custom\":\"消息二\"}");
		assertTrue(await(() -> "消息二".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void builderIdChoosesLayout() throws Exception {
		ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
		deliver(null, "{\"builder_id\":1,\"title\":\"标题一\",\"text\":\"内容一\"}");
		assertTrue(await(() -> nm.size() == 1));
		Notification custom = nm.getAllNotifications().get(0);
		deliver(null, "{\"builder_id\":2,\"title\":\"标题二\",\"text\":\"内容二\"}");
		assertTrue(await(() -> nm.size() == 2));
		List<Notification> all = nm.getAllNotifications();
		// The test does not rely on the manager's list order: the second notification is whichever
		// entry is not the one captured first.
		Notification other = all.get(0) == custom ? all.get(1) : all.get(0);
		assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
		assertNotNull(custom.getSmallIcon());
		View view = custom.contentView.apply(app, null);
		assertEquals("标题一", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("内容一", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
		assertEquals("标题二", other.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// builder_id 2 may have no custom view at all, but either way it must not use
		// notification_view.
		assertTrue(other.contentView == null || other.contentView.getLayoutId() != R.layout.notification_view);
	}

	private void deliver(String action, String json) {
		Intent intent = new Intent(app, UmengPushIntentService.class).setAction(action).putExtra(UmengBaseIntentService.EXTRA_BODY, json);
		// create() followed by startCommand(0, 1) runs the service's create and start steps on
		// this intent, with flags 0 and start id 1.
		Robolectric.buildService(UmengPushIntentService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Checks up to 300 times, 20 ms apart, draining the main looper between tries, so a condition
	 * gets about 6 s of wall time.
	 */
	private static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (done.getAsBoolean()) return true;
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return false;
	}
}
