/*
 * Starts AppActivity so FacebookShare is initialized, asks for two link shares and one null share,
 * then reads each activity started and checks that exactly the two links went to FacebookActivity.
 * The links are sorted first, so the order the dialogs open in does not matter.
 */
package facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.fennozo.cardbattle.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    @Test
    public void opensShareDialogWithTheLink() {
        // The Facebook SDK requires the INTERNET permission, which the installer would grant from
        // the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);

        FacebookShare.shareLink("https://example.org/a");
        FacebookShare.messageLink("https://example.org/b");
        FacebookShare.shareLink(null);
        // Idling the main looper runs whatever the share calls posted there before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shared = new ArrayList<>();
        Intent dialog;
        while ((dialog = shadowActivity.getNextStartedActivity()) != null) {
            assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
            // The link sits in the params bundle inside the platform protocol's method-arguments
            // extra; a dialog without it makes getBundleExtra or getBundle return null and the
            // test throw.
            shared.add(dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                    .getBundle("params").getString("link"));
        }
        Collections.sort(shared);
        assertEquals(Arrays.asList("https://example.org/a", "https://example.org/b"), shared);
    }
}
