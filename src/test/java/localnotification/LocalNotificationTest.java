/*
 * Runs LocalNotification end to end in Robolectric: two notifications are scheduled as alarms,
 * their PendingIntents are fired by hand so the broadcasts reach LocalNotificationReceiver, and
 * the posted result and a later cancel are checked. Only the titled notification is posted, on the
 * system channel under id 1; the untitled one with id 2 is dropped by the receiver, but its alarm
 * stays until cancelled.
 */
package localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Looper;

import com.fennozo.cardbattle.AppActivity;
import com.fennozo.cardbattle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    @Test
    public void schedulesShowsAndCancels() throws PendingIntent.CanceledException {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);

        long now = System.currentTimeMillis();
        // Arguments run title, message, background and foreground image paths, delay in seconds,
        // then id; ids 1 and 2 serve both as the notification ids and as the alarms' request
        // codes.
        LocalNotification.showLocalNotification("Chest ready", "Open it now", null, null, 2, 1);
        LocalNotification.showLocalNotification("", "No title", null, null, 30, 2);
        ScheduledAlarm first = shadowOf(alarms).getScheduledAlarms().get(0);
        ScheduledAlarm second = shadowOf(alarms).getScheduledAlarms().get(1);
        // Delays under 5 seconds become 5.
        assertTrue(Math.abs(first.getTriggerAtMs() - (now + 5000)) < 1000);
        // A 30-second delay is kept as given, 30000 ms past now; each check allows one second for
        // the time between reading now and scheduling.
        assertTrue(Math.abs(second.getTriggerAtMs() - (now + 30000)) < 1000);

        // The alarm fires: its broadcast reaches the receiver, which posts a valid notification.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // send fires the broadcast each alarm holds, as the alarm manager would at the trigger
            // time; idling the main looper then lets the receiver run.
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Chest ready", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open it now", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.system_channel_id), shown.getChannelId());
        // Null because the receiver logs and returns for the empty title.
        assertNull(shadowOf(notifications).getNotification(2));

        // cancel(1) removes only the alarm with request code 1 and leaves code 2, so the two
        // alarms must hold distinct request codes.
        LocalNotification.cancel(1);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(2, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getRequestCode());
    }
}
