/*
 * Connects IronSource rewarded-video and interstitial ads to the game's native code. onCreate must
 * run first, because it stores the activity and the single instance that every static entry point
 * uses. init then registers that instance as both ad listeners and starts the SDK. A rewarded show
 * sets a waiting flag, and showAdInternal shows the ad on the UI thread if one is available;
 * otherwise the flag stays set so onRewardedVideoAvailabilityChanged can retry the show or report
 * failure. SDK callbacks reach native code through runOnGLThread. Interstitials are shown only
 * when a request is pending and an ad is loaded, and each close triggers a reload.
 */
package rewardedad;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdImplementation implements RewardedVideoListener, InterstitialListener {
    private static String TAG = "AdImplementation";

    /**
     * Implemented in native code; every call from a listener callback is posted with runOnGLThread
     * so the engine receives it on its own thread, not the SDK's callback thread.
     */
    private native void onAdShown();
    private native void onAdFailed();
    private native void onAdEnded();
    private native void onRewardGranted(boolean isRewarded);
    private native void onAdClosed();
    private native void onInterstitialClosed();

    private static Activity sActivity = null;
    /**
     * Set only in onCreate and read by all static methods, so onCreate must precede them.
     */
    private static AdImplementation sInstance = null;
    private Cocos2dxActivity mActivity;
    /**
     * True from showAd until an attempt actually shows, until an availability callback reports no
     * ad, or until stopAdShow clears it.
     */
    private boolean mIsWaitingToShowAd;
    private int mReloadBackoff;

    private int mMaxBackoff;
    /**
     * Guards against overlapping interstitial loads; cleared by the ready and load-failed
     * callbacks.
     */
    private static boolean sIsLoadingInterstitial;
    /**
     * Set by showInterstitial and cleared when an interstitial is shown or by stopInterstitial, so
     * a request made before loading finishes is served by onInterstitialAdReady.
     */
    private static boolean sIsWaitingToShowInterstitial;
    /**
     * Keys are the placement names accepted from the game, and values are the names passed to
     * showRewardedVideo; showAd rejects any name not present as a key.
     */
    private static Map<String, String> placementMap = new HashMap<String, String>()    {{
        put("TieredVideoReward", "TieredVideoReward");
        put("ChestTimeReducer", "ChestTimeReducer");
        put("DoubleXP", "DoubleXP");
    }};
    private String mWaitingAdPlacementName;

    private static String DEFAULT_INTER_PLACEMENT_NAME = "DefaultInterstitial";

    /**
     * Listeners are registered before IronSource.init so callbacks fired during initialisation
     * reach sInstance; any exception is dropped, so a failed init is silent.
     */
    public static void init(String userId) {
        try {
            IronSource.setDynamicUserId(userId);
            IronSource.setRewardedVideoListener(sInstance);
            IronSource.setInterstitialListener(sInstance);
            IronSource.init(sActivity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
        } catch (Exception e) { }
    }

    public static void onCreate(Cocos2dxActivity activity) {
        sActivity = activity;
        sInstance = new AdImplementation(activity);
    }

    public static void onDestroy() {
    }

    public void loadAdImpl() {

    }

    public static void loadAd(String placementName) {
        try {
            sInstance.loadAdImpl();
        } catch (Exception e) { }
    }

    public static void loadInterstitial() {
        try {
            // Skips the load when one is in flight, an ad is already loaded, or the default
            // placement is capped; because a failed capping query counts as capped, an SDK error
            // also suppresses loading.
            if (sIsLoadingInterstitial || isInterstitialReady() || isInterstitialPlacementCapped(DEFAULT_INTER_PLACEMENT_NAME)) {
                Log.d(TAG, String.format("loadInterstitial: ISL: %b, ISR: %b, ISC: %b", sIsLoadingInterstitial, isInterstitialReady(), isInterstitialPlacementCapped(DEFAULT_INTER_PLACEMENT_NAME)));
                return;
            }

            // Set before the load call so a second call before ready or failure returns early.
            sIsLoadingInterstitial = true;

            IronSource.loadInterstitial();
        } catch (Exception e) {
            Log.e(TAG, String.format("loadInterstitial: %s", e));
        }
    }

    public static boolean isInterstitialReady() {
        try {
            return IronSource.isInterstitialReady();
        } catch (Exception e) { }
        // An SDK exception is reported as not ready.
        return false;
    }

    public static void showInterstitial() {
        try {
            // The flag is set before the attempt, so if no interstitial is loaded yet the request
            // remains pending until onInterstitialAdReady.
            sIsWaitingToShowInterstitial = true;
            showInterstitialInternal();
        } catch (Exception e) { }
    }

    public static void stopInterstitial() {
        sIsWaitingToShowInterstitial = false;
    }

    public static boolean isInterstitialPlacementCapped(String pid) {
        try {
            return IronSource.isInterstitialPlacementCapped(pid);
        } catch (Exception e) { }
        // An SDK exception is reported as capped, which makes loadInterstitial skip the load.
        return true;
    }

    public static void showAd(final String placementName) {
        if (!placementMap.containsKey(placementName)) {
            Log.e(TAG, "placement not found " + placementName);
            return;
        }

        // The flag and name are set before showAdInternal because its queued runnable checks the
        // flag and the availability callback reuses the stored name.
        sInstance.mReloadBackoff = 1;
        sInstance.mIsWaitingToShowAd = true;
        sInstance.mWaitingAdPlacementName = placementName;

        showAdInternal(placementName);
    }

    public static void stopRequesting(String pid) {

    }

    public static void stopAdShow(String pid){
        sInstance.mIsWaitingToShowAd = false;
    }

    /**
     * Replaces any earlier rewarded-video server parameters with a single entry; for example,
     * chestId "3" leaves only chest_idx=3.
     */
    public static void setChestId(String chestId) {
        IronSource.clearRewardedVideoServerParameters();

        IronSource.setRewardedVideoServerParameters(new HashMap<String, String>() {{
            put("chest_idx", chestId);
        }});
    }

    /**
     * Private; the only instance comes from onCreate.
     */
    private AdImplementation(Cocos2dxActivity activity) {
        mActivity = activity;
        mIsWaitingToShowAd = false;
        mReloadBackoff = 1;
        mMaxBackoff = 32;
        createAdInstance(false);
    }

    private void createAdInstance(boolean fromShow) {
    }

    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdShown();
            }
        });
    }

    public void onRewardedVideoAdClosed() {
        mReloadBackoff = 1;

        Log.d(TAG, "onRewardedVideoAdClosed");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdClosed();
            }
        });

        // createAdInstance(true) runs after the close is queued for native code.
        createAdInstance(true);
    }

    /**
     * Acts only while a show is pending: if an ad is available the show is retried, otherwise the
     * wait ends with onAdFailed. For example, showAd("DoubleXP") with no ad leaves the flag set,
     * and a later callback with available=true calls showAdInternal("DoubleXP"), which shows the
     * ad and clears the flag.
     */
    public void onRewardedVideoAvailabilityChanged(final boolean available) {
        mReloadBackoff = 1;

        Log.d(TAG, "onRewardedVideoAvailabilityChanged");

        if (mIsWaitingToShowAd)
        {
            if (available)
            {
                showAdInternal(mWaitingAdPlacementName);
            } else {
                mIsWaitingToShowAd = false;
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onAdFailed();
                    }
                });
            }
        }
    }

    public void onRewardedVideoAdStarted() {
        Log.d(TAG, "onRewardedVideoAdStarted");
    }

    public void onRewardedVideoAdEnded() {
        Log.d(TAG, "onRewardedVideoAdEnded");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdEnded();
            }
        });
    }

    /**
     * The reward is always reported as granted; the placement is only logged.
     */
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.d(TAG, "onRewardedVideoAdRewarded" + placement);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onRewardGranted(true);
            }
        });
    }

    /**
     * The waiting flag was already cleared before showRewardedVideo, so a failed show ends the
     * request rather than being retried.
     */
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        Log.d(TAG, "onRewardedVideoAdShowFailed " + error.toString());
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdFailed();
            }
        });
    }

    public void onRewardedVideoAdClicked(Placement placement) {
        Log.d(TAG, "onRewardedVideoAdClicked");
    }

    public void onInterstitialAdReady() {
        sIsLoadingInterstitial = false;
        Log.d(TAG, "onInterstitialAdReady");
        // Shows the interstitial only if showInterstitial left a pending request.
        showInterstitialInternal();
    }

    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // Clearing the flag lets the next loadInterstitial call try again; this callback does not
        // retry by itself.
        sIsLoadingInterstitial = false;
        Log.d(TAG, "onInterstitialAdLoadFailed" + error);
    }

    public void onInterstitialAdOpened() {
        Log.d(TAG, "onInterstitialAdOpened");
    }

    public void onInterstitialAdClosed() {
        Log.d(TAG, "onInterstitialAdClosed");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onInterstitialClosed();
            }
        });

        // Reloads right after a close so the next request can show at once, subject to
        // loadInterstitial's guards.
        loadInterstitial();
    }

    public void onInterstitialAdShowSucceeded() {
        Log.d(TAG, "onInterstitialAdShowSucceeded");
    }

    public void onInterstitialAdShowFailed(IronSourceError error) {
        Log.d(TAG, "onInterstitialAdShowFailed" + error);
    }

    public void onInterstitialAdClicked() { }

    /**
     * Forwards the activity lifecycle to the SDK; exceptions are dropped.
     */
    public static void onResume(Activity activity) {
        try {
            IronSource.onResume(activity);
        } catch (Exception e) { }
    }

    public static void onPause(Activity activity) {
        try {
            IronSource.onPause(activity);
        } catch (Exception e) { }
    }

    private static void showAdInternal(final String placementName) {
        // Names reaching this method have been checked against placementMap, either by showAd or
        // through the name it stored.
        final String fPlacementName = placementMap.get(placementName);

        // isRewardedVideoAvailable and showRewardedVideo run on the UI thread. When no ad is
        // available, mIsWaitingToShowAd stays set so the availability callback can retry. A
        // queued attempt whose wait was stopped or already served shows nothing.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!sInstance.mIsWaitingToShowAd) return;
                    if (IronSource.isRewardedVideoAvailable()) {
                        sInstance.mIsWaitingToShowAd = false;
                        IronSource.showRewardedVideo(fPlacementName);
                    } else {
                        sInstance.loadAdImpl();
                    }
                } catch(Exception e) { }
            }
        });
    }

    private static void showInterstitialInternal() {
        // A pending request and a loaded ad are both required; the flag is cleared before showing
        // so a later ready callback cannot show a second interstitial.
        if (sIsWaitingToShowInterstitial && isInterstitialReady()) {
            sIsWaitingToShowInterstitial = false;
            IronSource.showInterstitial();
        }
    }
}
