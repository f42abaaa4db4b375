// Stand-in for the IronSource mediation SDK (not served by any registry): a plain ad network with
// no network behind it. Loading an ad takes LOAD_MILLIS on the UI thread: a rewarded video after
// init and after each one closes, an interstitial when asked. Each show plays the SDK's callbacks
// in their order. No placement is ever capped.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    private static String TAG = "IronSource";
    private static final long LOAD_MILLIS = 2000;

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static RewardedVideoListener sRewardedVideoListener;
    private static InterstitialListener sInterstitialListener;
    private static Map<String, String> sServerParameters = new HashMap<>();
    private static boolean sRewardedVideoAvailable;
    private static boolean sInterstitialReady;

    public static void setDynamicUserId(String userId) {
        Log.d(TAG, "dynamic user id: " + userId);
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * activity and adUnits are ignored here and a rewarded video load always starts, unlike the
     * SDK, which initializes only the ad units passed.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.d(TAG, "init " + appKey);
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            sRewardedVideoAvailable = true;
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        }, LOAD_MILLIS);
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        if (!sRewardedVideoAvailable) {
            sRewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        sRewardedVideoAvailable = false;
        sRewardedVideoListener.onRewardedVideoAdOpened();
        sRewardedVideoListener.onRewardedVideoAdStarted();
        sRewardedVideoListener.onRewardedVideoAdEnded();
        Log.d(TAG, "reward for " + placementName + " with server parameters " + sServerParameters);
        sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
        sRewardedVideoListener.onRewardedVideoAdClosed();
        loadRewardedVideo();
    }

    public static void clearRewardedVideoServerParameters() {
        sServerParameters.clear();
    }

    public static void setRewardedVideoServerParameters(Map<String, String> parameters) {
        sServerParameters.putAll(parameters);
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            sInterstitialReady = true;
            sInterstitialListener.onInterstitialAdReady();
        }, LOAD_MILLIS);
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static void showInterstitial() {
        if (!sInterstitialReady) {
            sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        sInterstitialReady = false;
        sInterstitialListener.onInterstitialAdOpened();
        sInterstitialListener.onInterstitialAdShowSucceeded();
        sInterstitialListener.onInterstitialAdClosed();
    }

    /**
     * Empty in this stub; the SDK uses onResume and onPause to follow the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
