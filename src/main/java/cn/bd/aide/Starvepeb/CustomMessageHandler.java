/*
 * Handles push messages from the push library. A custom message is posted to the main thread as a
 * ShowCustomMessageRunnable. For a notification, builder id 1 gets the app's notification_view
 * layout filled with the title, text and both icons, and any other id gets the superclass's
 * notification.
 */
package cn.bd.aide.Starvepeb;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class CustomMessageHandler extends UmengMessageHandler {
    final AppContext app;

    CustomMessageHandler(AppContext app) {
        this.app = app;
    }

    @Override
    public final void dealWithCustomMessage(Context context, UMessage message) {
        // Posting to the main looper means the Toast and the tracking in ShowCustomMessageRunnable
        // run on the main thread, whichever thread calls this.
        Handler handler = new Handler(app.getMainLooper());
        handler.post(new ShowCustomMessageRunnable(this, message, context));
    }

    @Override
    public final Notification getNotification(Context context, UMessage message) {
        Notification notification = null;

        // Only builder id 1 gets the custom layout; e.g. id 0 falls to the default branch.
        switch(message.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_view);

                view.setTextViewText(R.id.notification_title, message.title);
                view.setTextViewText(R.id.notification_text, message.text);
                view.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, message));
                view.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, message));
                builder.setContent(view);
                // The platform rejects a notification with no small icon, so the icon is set on
                // the builder as well as in the view.
                builder.setSmallIcon(getSmallIconId(context, message));

                notification = builder.build();
                notification.contentView = view;
            break;
            default:
                notification = super.getNotification(context, message);
            break;
        }

        return notification;
    }
}
