/*
 * Runs as a foreground media-playback service while the app's task exists. Each start command
 * creates a low-importance notification channel and posts an ongoing notification that reopens
 * MainActivity when tapped, then promotes the service to the foreground. Binding is not supported,
 * since onBind returns null.
 */
package network.brandmeister.hose;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.listeners.NotificationHelper;

public class HoseService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        // Repeating this on every start is allowed; creating a channel whose id already exists
        // keeps that channel.
        final NotificationChannel channel = new NotificationChannel("HoseServiceChannel", "Hose Service Channel", NotificationManager.IMPORTANCE_LOW);
        final NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        final Notification.Builder builder = new Notification.Builder(this, "HoseServiceChannel")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.serviceicon))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NotificationHelper.setForegroundBehavior(builder);
        }
        try {
            // The notification id must be non-zero, here 1. Any failure, such as the platform
            // refusing a foreground start, is only logged.
            startForeground(1, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } catch (Exception e) {
            Log.e("HoseService", Log.getStackTraceString(e));
        }
        // If the system kills the service, it is not recreated until the activity starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved (Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        // The notification stays but is no longer tied to the service. Removing the task stops the
        // service.
        stopForeground(STOP_FOREGROUND_DETACH);
        stopSelf();
    }
}
