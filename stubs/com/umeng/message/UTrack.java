/*
 * Stand-in for the Umeng push SDK's com.umeng.message.UTrack. No statistics server: a tracked
 * click is written to the log.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * Umeng's singleton is tied to a context; this one ignores it.
 */
public class UTrack {
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
        // Only logged here; Umeng reports it remotely.
        Log.i("UTrack", "msg click: " + message.getRaw());
    }
}
