/*
 * Holds a notification's text, channel id and two optional image paths, set through the nested
 * Builder, and turns them into a NotificationCompat.Builder. LocalNotificationReceiver fills it
 * from an alarm's extras, checks isValid and only then calls getCustomBuilder and posts the
 * result. The image files are decoded at that call, not when the notification is built.
 */
package localnotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.fennozo.cardbattle.AppActivity;
import com.fennozo.cardbattle.R;

/**
 * A notification's content. bgImage and fgImage are image file paths; each is left out when it
 * does not decode.
 */
public class CustomNotification {
    private String mTitle;
    private String mMessage;
    private String mChannel;
    private String mBgImage;
    private String mFgImage;

    /**
     * Copies the builder's fields once, so later calls on the same Builder do not change this
     * notification.
     */
    private CustomNotification(Builder builder) {
        mTitle = builder.mTitle;
        mMessage = builder.mMessage;
        mChannel = builder.mChannel;
        mBgImage = builder.mBgImage;
        mFgImage = builder.mFgImage;
    }

    /**
     * A notification without a title or a message is not shown.
     */
    public boolean isValid() {
        // An empty string counts as missing, so a title of "" fails the same as null; the channel
        // and images are not checked.
        return mTitle != null && !mTitle.isEmpty() && mMessage != null && !mMessage.isEmpty();
    }

    public NotificationCompat.Builder getCustomBuilder(Context context) {
        // A tap opens the game.
        Intent intent = new Intent(context, AppActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // for this activity, so each post updates that one intent rather than adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        // mChannel is null when the receiver runs below Android 8.0, where NotificationCompat
        // ignores the channel id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, mChannel)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The foreground image becomes the large icon and the background the expanded big picture;
        // a missing or undecodable file leaves only that part out, e.g. fgImage null with a valid
        // bgImage gives a big picture and no large icon.
        Bitmap fgBitmap = decode(mFgImage);
        if (fgBitmap != null) {
            builder.setLargeIcon(fgBitmap);
        }
        Bitmap bgBitmap = decode(mBgImage);
        if (bgBitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bgBitmap));
        }
        return builder;
    }

    /**
     * A null or empty path gives null without touching the file system; otherwise
     * BitmapFactory.decodeFile returns null when the file is absent or is not an image.
     */
    private static Bitmap decode(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Every setter returns this so calls chain; a field never set stays null, which build accepts
     * and isValid later rejects for title and message.
     */
    public static class Builder {
        private String mTitle;
        private String mMessage;
        private String mChannel;
        private String mBgImage;
        private String mFgImage;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder channel(String channel) {
            mChannel = channel;
            return this;
        }

        public Builder bgImage(String bgImage) {
            mBgImage = bgImage;
            return this;
        }

        public Builder fgImage(String fgImage) {
            mFgImage = fgImage;
            return this;
        }

        public CustomNotification build() {
            return new CustomNotification(this);
        }
    }
}
