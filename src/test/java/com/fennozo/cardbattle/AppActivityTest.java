/*
 * Checks in Robolectric that the package's launch intent resolves to AppActivity, and that
 * starting the activity through it leaves both notification channels, game invites and system,
 * registered under their resource names.
 */
package com.fennozo.cardbattle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: AppActivity comes up from the manifest's launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsFromLauncherAndCreatesBothChannels() {
        Application context = RuntimeEnvironment.getApplication();
        // What the installer grants from the manifest.
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET);
        // getLaunchIntentForPackage reads the manifest's launcher entry, so the first assert
        // catches another activity holding it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        // setup drives create, start and resume, so the whole of onCreate runs before the channels
        // are read.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // getNotificationChannel returns null for an unknown id, so a missing channel ends the
        // test with a NullPointerException rather than a failed assertion.
        assertEquals(context.getString(R.string.game_invite_channel_name),
                manager.getNotificationChannel(context.getString(R.string.game_invite_channel_id)).getName());
        assertEquals(context.getString(R.string.system_channel_name),
                manager.getNotificationChannel(context.getString(R.string.system_channel_id)).getName());
    }
}
