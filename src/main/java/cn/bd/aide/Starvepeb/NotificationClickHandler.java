/*
 * When a push notification with a custom action is tapped, shows the message's custom text in a
 * long Toast; other click actions are left to the superclass.
 */
package cn.bd.aide.Starvepeb;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class NotificationClickHandler extends UmengNotificationClickHandler {
    final AppContext app;

    NotificationClickHandler(AppContext app) {
        this.app = app;
    }

    @Override
    public final void dealWithCustomAction(Context context, UMessage message) {
        Toast.makeText(context, message.custom, Toast.LENGTH_LONG).show();
    }
}
