/*
 * Checks under Robolectric that HoseService runs as a media-playback foreground service and that
 * removing the task ends it. The test creates the service and calls onStartCommand directly. It
 * then reads the service's foreground state through its shadow. Finally it calls onTaskRemoved and
 * checks that the service has left the foreground and stopped itself.
 */
package network.brandmeister.hose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class HoseServiceTest {

    @Test
    public void playsInTheForegroundUntilTheTaskIsRemoved() {
        HoseService service = Robolectric.buildService(HoseService.class).create().get();
        Intent start = new Intent(service, HoseService.class);

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start intent arrives. A null from onBind means the service only supports being
        // started, not bound.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        assertNull(service.onBind(start));
        // The channel must already exist once onStartCommand returns. Low importance shows the
        // notification without sound.
        assertEquals(NotificationManager.IMPORTANCE_LOW, service.getSystemService(NotificationManager.class)
                .getNotificationChannel("HoseServiceChannel").getImportance());

        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        // The foreground id is 1, so a later startForeground with id 1 would replace this same
        // notification.
        assertEquals(1, shadow.getLastForegroundNotificationId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, service.getForegroundServiceType());
        assertEquals("HoseServiceChannel", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Hose", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // contentIntent must lead back to MainActivity, so tapping the notification reopens the
        // app.
        assertNotNull(notification.getLargeIcon());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onTaskRemoved(start);
        assertTrue(shadow.isForegroundStopped());
        // The service leaves the foreground but keeps the notification on screen.
        assertFalse("the notification is detached, not removed", shadow.getNotificationShouldRemoved());
        assertTrue(shadow.isStoppedBySelf());
    }
}
