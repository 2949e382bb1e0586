/*
 * Stand-in for the Umeng push SDK's com.umeng.message.UmengMessageHandler: a delivered message
 * of display_type "custom" goes to dealWithCustomMessage; any other is shown as the notification
 * getNotification builds. A click on that notification is delivered back to the registered push
 * service (UmengBaseIntentService.ACTION_CLICK), which hands it to the click handler.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static int notificationId = 0;

    public void handleMessage(Context context, UMessage message) {
        if ("custom".equals(message.display_type)) {
            dealWithCustomMessage(context, message);
            return;
        }
        Notification notification = getNotification(context, message);
        Class service = PushAgent.getInstance(context).getPushIntentServiceClass();
        if (notification.contentIntent == null && service != null) {
            Intent click = new Intent(context, service);
            click.setAction(UmengBaseIntentService.ACTION_CLICK);
            click.putExtra(UmengBaseIntentService.EXTRA_BODY, message.getRaw().toString());
            notification.contentIntent = PendingIntent.getService(context, notificationId, click,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId++, notification);
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public Notification getNotification(Context context, UMessage message) {
        return new Notification.Builder(context)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setSmallIcon(getSmallIconId(context, message))
                .setLargeIcon(getLargeIcon(context, message))
                .setAutoCancel(true)
                .build();
    }

    public Bitmap getLargeIcon(Context context, UMessage message) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, message));
    }

    /** The app's icon. */
    public int getSmallIconId(Context context, UMessage message) {
        return context.getApplicationInfo().icon;
    }
}
