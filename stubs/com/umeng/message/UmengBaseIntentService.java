/*
 * Stand-in for the Umeng push SDK's com.umeng.message.UmengBaseIntentService. A message is
 * delivered by starting the service with the message's JSON text in the extra "body" (see
 * UMessage); it is handed to the registered message handler on the service's worker thread.
 * An intent with action ACTION_CLICK (a notification click) goes to the registered click handler
 * on the main thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengBaseIntentService extends IntentService {
    public static final String EXTRA_BODY = "body";
    public static final String ACTION_CLICK = "com.umeng.message.action.NOTIFICATION_CLICK";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context context = getApplicationContext();
        final UMessage message;
        try {
            message = new UMessage(new JSONObject(intent.getStringExtra(EXTRA_BODY)));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final PushAgent agent = PushAgent.getInstance(context);
        if (ACTION_CLICK.equals(intent.getAction())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    agent.getNotificationClickHandler().handleMessage(context, message);
                }
            });
        } else {
            agent.getMessageHandler().handleMessage(context, message);
        }
    }
}
