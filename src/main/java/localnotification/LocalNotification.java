/*
 * Schedules and cancels delayed local notifications by setting exact AlarmManager alarms that
 * broadcast to LocalNotificationReceiver. The title, message, image names and id travel in the
 * broadcast's intent extras. Every method reads the static activity, so setActivity must run
 * before any other call. setActivity also registers the game invite and system notification
 * channels. cancel finds a scheduled alarm by rebuilding a PendingIntent with the same receiver
 * and request code (the id).
 */
package localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;

import com.fennozo.cardbattle.R;

import java.util.Calendar;

public class LocalNotification {
    private static String TAG = "LocalNotification";
    private static int GAME_INVITE_CHANNEL_ID = 1;
    /**
     * Shared by all methods as the source of context, system services and string resources.
     */
    private static Activity sActivity;

    /**
     * Pass this android game activity.
     */
    public static void setActivity(Activity activity) {
        sActivity = activity;
        // On Android 8.0 and later, notifications posted to a channel that does not exist are not
        // shown, so the channels are registered as soon as the activity is known.
        createChannel(); // for android oreo
    }

    public static void createChannel() {
        // game invite channel
        createGameInviteChannel();
        // system notification channel
        createSystemNotificationChannel();
    }

    public static void showLocalNotification(
            String title, String message, String bgImage, String fgImage, int timeSeconds, int id
    ) {
        // The delay is at least 5 seconds: a timeSeconds of 0 or -3 gives 5, while 60 stays 60.
        int time = Math.max(5, timeSeconds);
        PendingIntent pIntent = getPendingIntent(title, message, bgImage, fgImage, id);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, time);
        AlarmManager manager = (AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        // set the alarm according to SDK version.
        AlarmManagerCompat.setExact(manager, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
    }

    public static void cancel(int id) {
        Intent intent = new Intent(sActivity, LocalNotificationReceiver.class);
        // PendingIntent matching ignores extras, so this finds the intent scheduled with the same
        // id. If none exists, FLAG_UPDATE_CURRENT creates one.
        PendingIntent pIntent = PendingIntent.getBroadcast(
                sActivity.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        if (pIntent == null) {
            return;
        }
        // The PendingIntent is cancelled first, and then the alarm that holds it is removed.
        pIntent.cancel();
        AlarmManager manager = (AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(pIntent);
    }

    private static PendingIntent getPendingIntent(
            String title, String message, String bgImage, String fgImage, int id
    ) {
        Intent intent = new Intent(sActivity, LocalNotificationReceiver.class);
        // Null arguments are replaced with empty strings, so the receiver always reads non-null
        // string extras.
        title = title == null ? "" : title;
        message = message == null ? "" : message;
        bgImage = bgImage == null ? "" : bgImage;
        fgImage = fgImage == null ? "" : fgImage;
        intent.putExtra("notification_id", id);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("bgImage", bgImage);
        intent.putExtra("fgImage", fgImage);
        // The id serves as the request code, so each id gets its own alarm. Scheduling the same id
        // again overwrites the extras and replaces the earlier alarm.
        return PendingIntent.getBroadcast(
                sActivity.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    private static void createGameInviteChannel() {
        // only create notification channel if android version is 8.0 or later
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = sActivity.getString(R.string.game_invite_channel_name);
            String description = sActivity.getString(R.string.game_invite_channel_desc);
            // High importance lets notifications on this channel appear as heads-up alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(
                    sActivity.getString(R.string.game_invite_channel_id), channelName, importance
            );
            notificationChannel.setDescription(description);
            NotificationManager manager = sActivity.getSystemService(NotificationManager.class);
            // Registering a channel id that already exists does not create a duplicate, so this is
            // safe to run every time setActivity is called.
            manager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * Follows the same steps as the game invite channel, with its own id, name and description
     * resources.
     */
    private static void createSystemNotificationChannel() {
        // only create notification channel if android version is 8.0 or later
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = sActivity.getString(R.string.system_channel_name);
            String description = sActivity.getString(R.string.system_channel_desc);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(
                    sActivity.getString(R.string.system_channel_id), channelName, importance
            );
            notificationChannel.setDescription(description);
            NotificationManager manager = sActivity.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
        }
    }
}
