/*
 * Static helpers that give the Cocos2d-x game platform services: random UUIDs, the external
 * storage path, Singular user, token, event and revenue reporting, and a request for storage write
 * permission. init must be called first, because every method except the UUID and path helpers
 * posts its work to the UI thread through the stored activity. Those methods therefore return
 * before the work runs.
 */
package utils;

import android.Manifest;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.Purchase;
import com.singular.sdk.Singular;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class PlatformUtils {
    private static String TAG = "PlatformUtils";
    private static Cocos2dxActivity sActivity = null;
    /**
     * The code passed to requestPermissions; the activity's permission-result callback receives it
     * to identify this request.
     */
    private static int EXTERNAL_STORAGE_REQUEST_CODE = 1;

    public static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static String getUUID() {
        // Each call yields a new random UUID, so callers must store it to keep a stable id.
        return UUID.randomUUID().toString();
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static void setSingularUserID(final String userID) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               Singular.setCustomUserId(userID);
            }
        });
    }

    public static void setSingularFCMToken(final String token) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Singular.setFCMDeviceToken(token);
            }
        });
    }

    public static void trackSingularEvent(final String eventName) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Singular.event(eventName);
            }
        });
    }

    public static void trackSingularRevenue(final String productId, final String productName, final String productDescription,
                                            final String productType, final String productPurchaseToken, final String productSignature,
                                            final String currencyCode, final double amount) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Purchase constructor parses its first argument as JSON; if that fails,
                    // JSONException is logged and no revenue is reported.
                    Singular.revenue(currencyCode, amount, new Purchase(productSignature, productPurchaseToken));
                } catch (JSONException e) {
                    Log.d(TAG, e.toString());
                }
            }
        });
    }

    public static void requestExternalStoragePermission() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread through the stored activity, and the user's answer is
                // delivered to that activity with EXTERNAL_STORAGE_REQUEST_CODE.
                ActivityCompat.requestPermissions(sActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQUEST_CODE);
            }
        });
    }
}
