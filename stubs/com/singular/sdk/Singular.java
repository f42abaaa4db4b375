// Stand-in for the Singular attribution SDK (not served by any registry): each call logs what
// the SDK would send.
package com.singular.sdk;

import android.util.Log;

import com.android.billingclient.api.Purchase;

public class Singular {
    private static String TAG = "Singular";

    public static void setCustomUserId(String customId) {
        Log.i(TAG, "custom user id: " + customId);
    }

    public static void setFCMDeviceToken(String token) {
        Log.i(TAG, "FCM device token: " + token);
    }

    public static void event(String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    public static void revenue(String currency, double amount, Purchase purchase) {
        Log.i(TAG, "revenue: " + currency + " " + amount + " token " + purchase.getPurchaseToken()
                + " signature " + purchase.getSignature());
    }
}
