/*
 * Starts AppActivity so PlatformUtils is initialized, then calls its helpers and checks what they
 * leave behind: distinct UUIDs, the external storage path, the lines logged under the Singular tag
 * and the permission the activity asked for.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.fennozo.cardbattle.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilsTest {
    @Test
    public void platformHelpers() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Two calls must differ, so each call makes a new id rather than returning a cached one.
        assertNotEquals(PlatformUtils.getUUID(), PlatformUtils.getUUID());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), PlatformUtils.getExternalStoragePath());

        PlatformUtils.setSingularUserID("u1");
        PlatformUtils.setSingularFCMToken("fcm1");
        PlatformUtils.trackSingularEvent("battle_won");
        // The purchase's JSON goes in productSignature, as the call to Purchase is written.
        PlatformUtils.trackSingularRevenue("gems", "Gems", "100 gems", "inapp",
                "sig1", "{\"purchaseToken\":\"tok1\"}", "USD", 4.99);
        // This purchase's productSignature is not JSON, and the expected log has four lines, not
        // five, so it writes no revenue line; only sig1 with token tok1 appears.
        PlatformUtils.trackSingularRevenue("gems", "Gems", "100 gems", "inapp",
                "sig2", "not json", "USD", 4.99);
        // The idle lets anything the request posted to the main thread run before the activity's
        // last request is read.
        PlatformUtils.requestExternalStoragePermission();
        shadowOf(Looper.getMainLooper()).idle();

        // List equality checks both the content and the order of the Singular lines, which follow
        // the order of the calls.
        assertEquals(Arrays.asList("custom user id: u1", "FCM device token: fcm1", "event: battle_won",
                        "revenue: USD 4.99 token tok1 signature sig1"),
                ShadowLog.getLogsForTag("Singular").stream().map(log -> log.msg).collect(Collectors.toList()));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
