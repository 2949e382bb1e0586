/*
 * Stand-in for the Umeng push SDK's com.umeng.message.UmengNotificationClickHandler: a clicked
 * notification whose after_open is "go_custom" goes to dealWithCustomAction. Called on the main
 * thread.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage message) {
        // go_url, go_app ignored, unlike Umeng.
        if ("go_custom".equals(message.after_open)) {
            dealWithCustomAction(context, message);
        }
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
