package rewardedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.fennozo.cardbattle.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdImplementationTest.GameCallbacks.class)
public class AdImplementationTest {
    /** Records the callbacks that the C++ game would receive. */
    @Implements(AdImplementation.class)
    public static class GameCallbacks {
        static List<String> calls = new ArrayList<>();

        @Implementation protected void onAdShown() { calls.add("shown"); }
        @Implementation protected void onAdFailed() { calls.add("failed"); }
        @Implementation protected void onAdEnded() { calls.add("ended"); }
        @Implementation protected void onRewardGranted(boolean isRewarded) { calls.add("rewarded " + isRewarded); }
        @Implementation protected void onAdClosed() { calls.add("closed"); }
        @Implementation protected void onInterstitialClosed() { calls.add("interstitial closed"); }
    }

    private static final List<String> REWARDED_AD =
            Arrays.asList("shown", "ended", "rewarded true", "closed");

    @Before
    public void startGame() {
        GameCallbacks.calls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the ad SDK finish the load under way, and the UI thread what that asked for. */
    private static void loadAds() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    @Test
    public void rewardedVideo() throws InterruptedException {
        AdImplementation.init("u1");
        loadAds();
        AdImplementation.setChestId("7");
        AdImplementation.showAd("ChestTimeReducer");
        idle();
        assertEquals(REWARDED_AD, GameCallbacks.calls);
        assertTrue(ShadowLog.getLogsForTag("IronSource").stream()
                .anyMatch(log -> log.msg.equals("reward for ChestTimeReducer with server parameters {chest_idx=7}")));

        GameCallbacks.calls.clear();
        AdImplementation.showAd("Nope");
        // Asked while the next video loads, the show waits for it.
        AdImplementation.showAd("DoubleXP");
        idle();
        assertTrue(GameCallbacks.calls.isEmpty());
        loadAds();
        assertEquals(REWARDED_AD, GameCallbacks.calls);

        // A stopped wait shows nothing.
        GameCallbacks.calls.clear();
        AdImplementation.showAd("DoubleXP");
        AdImplementation.stopAdShow("DoubleXP");
        loadAds();
        assertTrue(GameCallbacks.calls.isEmpty());

        // Asked from the game's thread, the show is queued on the UI thread; stopped before it
        // runs, it shows nothing.
        Thread glThread = new Thread(() -> AdImplementation.showAd("DoubleXP"));
        glThread.start();
        glThread.join();
        AdImplementation.stopAdShow("DoubleXP");
        idle();
        assertTrue(GameCallbacks.calls.isEmpty());
    }

    @Test
    public void interstitial() {
        AdImplementation.init("u1");
        // Asked for before anything is loaded, the show runs when the load completes.
        AdImplementation.showInterstitial();
        AdImplementation.loadInterstitial();
        loadAds();
        assertEquals(Arrays.asList("interstitial closed"), GameCallbacks.calls);

        // Closing it started loading the next one; a stopped show does not wait for it.
        AdImplementation.showInterstitial();
        AdImplementation.stopInterstitial();
        loadAds();
        assertEquals(Arrays.asList("interstitial closed"), GameCallbacks.calls);
        assertTrue(AdImplementation.isInterstitialReady());
    }
}
