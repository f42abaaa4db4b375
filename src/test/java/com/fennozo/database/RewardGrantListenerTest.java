/*
 * Drives RewardGrantListener against the in-memory Firestore and records, through a Robolectric
 * shadow, the two callbacks it makes toward the C++ game. The test writes documents for users u1
 * and u2 and checks which writes reach the game and with what values. Calls collect in a static
 * list, which the test clears before each later step it checks.
 */
package com.fennozo.database;

import static org.junit.Assert.assertEquals;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardGrantListenerTest.GameCallbacks.class)
public class RewardGrantListenerTest {
    /** Records the callbacks that the C++ game would receive. */
    @Implements(RewardGrantListener.class)
    public static class GameCallbacks {
        /**
         * Static so the shadow instance Robolectric creates and the test read the same list.
         */
        static List<String> calls = new ArrayList<>();

        /**
         * These replace the listener's own methods, so nothing goes further; coins arrives as a
         * double even when the document held a Long, as in 50L giving "tiered 50.0 3".
         */
        @Implementation protected void onTieredAdGrant(double coins, int nextTier) { calls.add("tiered " + coins + " " + nextTier); }
        @Implementation protected void onChestDataUpdate(String dataJson) { calls.add("chest " + dataJson); }
    }

    /** Writes a document as the game's server would. */
    private static void write(String collection, String userId, Object... keysAndValues) {
        Map<String, Object> data = new HashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        DocumentReference document = FirebaseFirestore.getInstance().collection(collection).document(userId);
        // In the in-memory store, set calls every listener on this path before returning, so the
        // asserts see the calls at once.
        document.set(data);
    }

    @Test
    public void forwardsGrantsAndChestData() {
        // The ad-grant document is missing too at this point but gives no call, so only the chest
        // callback is recorded.
        RewardGrantListener.init("u1");
        // The chest document is missing at first.
        assertEquals(Arrays.asList("chest {}"), GameCallbacks.calls);

        GameCallbacks.calls.clear();
        // Traced: reward 50 with tier 3 passes; a reward of 0 gives no call; 12.5 with no tier
        // gives tier 0; the chest map arrives as JSON; u2's write lands on a path u1 does not
        // listen on.
        write("prog_ad_data", "u1", "reward", 50L, "currentAdTier", 3L);
        write("prog_ad_data", "u1", "reward", 0L, "currentAdTier", 4L);
        write("prog_ad_data", "u1", "reward", 12.5);
        write("chest_data", "u1", "chest", "gold");
        write("prog_ad_data", "u2", "reward", 99L);
        assertEquals(Arrays.asList("tiered 50.0 3", "tiered 12.5 0", "chest {\"chest\":\"gold\"}"), GameCallbacks.calls);

        // Listening again for the same user does not stack listeners.
        RewardGrantListener.init("u1");
        GameCallbacks.calls.clear();
        write("prog_ad_data", "u1", "reward", 7L);
        // One write giving exactly one call shows the second init left a single listener on the
        // path.
        assertEquals(Arrays.asList("tiered 7.0 0"), GameCallbacks.calls);
    }
}
