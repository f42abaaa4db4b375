/*
 * Rebuilds a CustomNotification from the extras of a broadcast intent and posts it under the
 * intent's notification_id, so a later notify with the same id replaces it. An intent without that
 * extra uses id 0.
 */
package localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.fennozo.cardbattle.R;

/**
 * Receives the alarms that LocalNotification schedules and shows their notification.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static String TAG = "LocalNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("notification_id", 0);
        CustomNotification.Builder notificationBuilder = new CustomNotification.Builder()
                .title(intent.getStringExtra("title"))
                .message(intent.getStringExtra("message"))
                .bgImage(intent.getStringExtra("bgImage"))
                .fgImage(intent.getStringExtra("fgImage"));
        // add channel if android version is 8.0 or later
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must already exist for the notification to show on 8.0 and later.
            notificationBuilder.channel(context.getString(R.string.system_channel_id));
        }
        CustomNotification notification = notificationBuilder.build();
        // An invalid notification is only logged at debug level, so a missing title or message
        // leaves no visible trace.
        if (!notification.isValid()) {
            Log.d(TAG, "notification is invalid");
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(id, notification.getCustomBuilder(context).build());
    }
}
