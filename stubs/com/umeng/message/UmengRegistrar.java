/*
 * Stand-in for the Umeng push SDK's com.umeng.message.UmengRegistrar. There is no registration
 * server, so no device token is ever issued.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        // Always empty; Umeng gives tokens.
        return "";
    }
}
