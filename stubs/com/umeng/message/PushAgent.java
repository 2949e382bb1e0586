/*
 * Stand-in for the Umeng push SDK's com.umeng.message.PushAgent. No push server: it keeps the
 * handlers and the service class it is given; messages reach the app only when an intent is
 * delivered to that service (see UmengBaseIntentService).
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private Class pushIntentServiceClass;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i(TAG, "app start");
    }

    public void enable() {
        Log.i(TAG, "push enabled");
    }

    public void setPushIntentServiceClass(Class cls) {
        pushIntentServiceClass = cls;
    }

    public Class getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
