/*
 * Turns each incoming Firebase push message that carries a notification title and body into a
 * CustomNotification and posts it to the status bar. Messages without a notification payload, or
 * with a missing or empty title or body, are dropped silently. On Android 8.0 and later, the
 * notification is routed to the game invite channel, which LocalNotification registers. A
 * CustomNotification that reports itself invalid is logged and not shown.
 */
package localnotification;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.fennozo.cardbattle.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMNotificationReceiver extends FirebaseMessagingService {
    private static String TAG = "FCMNotificationReceiver";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        CustomNotification.Builder notificationBuilder = new CustomNotification.Builder();
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String title = remoteMessage.getNotification().getTitle();
        if (title == null || title.isEmpty()) {
            return;
        }
        String body = remoteMessage.getNotification().getBody();
        if (body == null || body.isEmpty()) {
            return;
        }
        Context context = getApplication().getApplicationContext();
        notificationBuilder.title(title).message(body);
        // add channel if android version is 8.0 or later
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id comes from the same string resource that LocalNotification uses to
            // register the channel, so the two ids match.
            String channelId = context.getString(R.string.game_invite_channel_id);
            notificationBuilder.channel(channelId);
        }
        CustomNotification notification = notificationBuilder.build();
        if (!notification.isValid()) {
            Log.d(TAG, "notification is invalid");
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The fixed id 0 means each new push replaces the notification that the previous push
        // posted.
        notificationManager.notify(0, notification.getCustomBuilder(context).build());
    }
}
