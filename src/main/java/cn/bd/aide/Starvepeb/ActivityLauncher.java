/*
 * Opens one of two activities picked by the int "UI" entry of a Bundle, copies each bundle entry
 * into the Intent as an extra, and starts it in a new task. A null bundle opens entry 1. The two
 * init methods pass through to the application object, which must be an AppContext.
 */
package cn.bd.aide.Starvepeb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Iterator;

import cn.bd.aide.Starvepeb.home.MainActivity;
import cn.bd.aide.Starvepeb.webview.WebViewActivity;

public final class ActivityLauncher {
    // Maps the "UI" bundle value to the activity to open
    private static SparseArray activityClasses;
    static {
        // The static block runs once, when the class is loaded, so this check always passes; 1 and
        // 2 are the only keys registered.
        if (activityClasses == null) {
            activityClasses = new SparseArray();
            activityClasses.append(1, MainActivity.class);
            activityClasses.append(2, WebViewActivity.class);
        }
    }

    public static void start(Context context, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
            // A missing bundle becomes a request for entry 1, MainActivity.
            bundle.putInt("UI", 1);
        }

        Intent intent = new Intent();
        Class cls = (Class)activityClasses.get(bundle.getInt("UI"));
        intent.setClass(context, cls);

        // The "UI" entry is copied too, so the started activity also gets it as an int extra.
        copyBundleToIntent(bundle, intent);

        // A Context that is not an Activity can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK, which is why the flag is always added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void copyBundleToIntent(Bundle bundle, Intent intent) {
        Iterator it = bundle.keySet().iterator();

        while (it.hasNext()) {
            String key = (String)it.next();

            // Types other than String, Integer and Boolean become their toString text, e.g. a Long
            // 7 arrives as "7", and a null value becomes "".
            Object value = bundle.get(key);
            if ((value instanceof String)) {
                intent.putExtra(key, value.toString());
            } else if ((value instanceof Integer)) {
                intent.putExtra(key, Integer.valueOf(value.toString()));
            } else if ((value instanceof Boolean)) {
                intent.putExtra(key, Boolean.valueOf(value.toString()));
            } else {
                intent.putExtra(key, (value != null) ? value.toString() : "");
            }
        }
    }

    /**
     * The cast throws ClassCastException unless the application class is AppContext.
     */
    public static boolean isAppInitialized(Context context) {
        return ((AppContext)context.getApplicationContext()).isAppInitialized();
    }

    public static void initApp(Context context) {
        AppContext appContext = (AppContext)context.getApplicationContext();
        appContext.initApp();
    }
}
