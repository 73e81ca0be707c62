/*
 * Makes a foreground-service notification show at once; callers must check for API 31 (S) first.
 */
package app.listeners;

import android.app.Notification;

public abstract class NotificationHelper {

    public static void setForegroundBehavior(Notification.Builder builder)
    {
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }
}
