/*
 * Stand-in for the Android support library's android.support.v4.content.ContextCompat
 * (support-v4 r7, the version Maven Central serves, has no such class). Only getDrawable.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
