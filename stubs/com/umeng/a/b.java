/*
 * Stand-in for the Umeng analytics SDK's page statistics (com.umeng.a.b), as the app's
 * activities call it: a(String) page start, b(String) page end, b(Context) resume, a(Context) pause.
 * No statistics server: each call is written to the log.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "PageStats";

    public static void a(String page) {
        Log.d(TAG, "page start: " + page);
    }

    public static void b(String page) {
        Log.d(TAG, "page end: " + page);
    }

    public static void a(Context context) {
        Log.d(TAG, "pause: " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.d(TAG, "resume: " + context.getClass().getSimpleName());
    }
}
