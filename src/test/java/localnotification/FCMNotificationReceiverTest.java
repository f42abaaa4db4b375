/*
 * Feeds FCMNotificationReceiver four push messages built from raw bundles and checks what the
 * notification manager holds afterwards: one notification, with Bob's title and text on the
 * game-invite channel. Ann's message is posted first, so the asserts require that only Bob's
 * remains, while the empty-title and data-only messages post nothing.
 */
package localnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.fennozo.cardbattle.AppActivity;
import com.fennozo.cardbattle.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FCMNotificationReceiverTest {
    /** What the push service delivers; title null makes a data-only message. */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        if (title != null) {
            // gcm.n.e set to "1" marks the bundle as carrying a notification payload, which
            // RemoteMessage.getNotification builds from the gcm.n. keys; without it
            // getNotification returns null.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void showsPushedInvites() {
        // The activity is started first so whatever its startup sets up, such as the notification
        // channels, exists before the service runs.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // create() runs the service's onCreate without binding it; onMessageReceived is then
        // called directly.
        FCMNotificationReceiver receiver = Robolectric.buildService(FCMNotificationReceiver.class).create().get();

        receiver.onMessageReceived(message("Ann", "wants a battle"));
        receiver.onMessageReceived(message("Bob", "wants a rematch"));
        receiver.onMessageReceived(message("", "no title"));
        receiver.onMessageReceived(message(null, null));

        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("Bob", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("wants a rematch", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.game_invite_channel_id), shown.getChannelId());
    }
}
