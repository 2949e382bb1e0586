/*
 * Stand-in for the Android support library's android.support.v4.app.NotificationCompat with a
 * Builder that has build() (support-v4 r7, the version Maven Central serves, lacks it). This class
 * takes the place of r7's NotificationCompat; no other r7 class outside NotificationCompat's own
 * implementation classes uses it. Builds on the platform's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContent(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
