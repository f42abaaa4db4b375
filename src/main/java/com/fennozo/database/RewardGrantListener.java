/*
 * Subscribes to Firestore documents keyed by the user id and passes their contents to native
 * callbacks. init must run first: it sets the shared db and the sInstance whose native methods
 * every snapshot handler calls. Each listenFor method first removes any earlier listener stored
 * under its own key, then adds a snapshot listener and stores the new registration. Calling init
 * again for the same user therefore replaces listeners rather than stacking them. A reward
 * document reaches native code only when its coin amount is nonzero. The chest document is passed
 * as JSON, or as "{}" when it is absent.
 */
package com.fennozo.database;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

class RewardGrantListener {
    private static String TAG = "AdImplementation";

    private static RewardGrantListener sInstance;
    private static String DLB_AD_DATA = "dlb_ad_data";
    private static String PROG_AD_DATA = "prog_ad_data";
    private static String CHEST_DATA_COLLECTION = "chest_data";
    private static FirebaseFirestore db;
    /**
     * Keyed by a per-listener prefix plus the user id, so each kind of listener for one user has
     * its own slot.
     */
    private static Map<String, ListenerRegistration> registrations = new HashMap<>();

    public static void init(String userId) {
        db = FirebaseFirestore.getInstance();
        // The handlers call native methods through sInstance, so it is set before listen adds any
        // listener.
        sInstance = new RewardGrantListener();
        listen(userId);
    }

    private static void listen(String userId) {
        Log.d(TAG,"Reward::listen" + userId);
        listenForTieredAdGrant(userId);
        listenForChestData(userId);

    }

    /**
     * Removes the Firestore listener stored under the key, if there is one. The caller's later put
     * overwrites the map entry with the new registration.
     */
    private static void delisten(final String registrationKey) {
        if(registrations.containsKey(registrationKey)) {
            ListenerRegistration currentRegistration = registrations.get(registrationKey);
            currentRegistration.remove();
        }
    }

    private static void listenForDLBGrant(String userId) {
        // The "dlb_" prefix keeps this registration apart from the tiered and chest registrations
        // for the same user.
        String registrationKey = "dlb_" + userId;
        delisten(registrationKey);
        ListenerRegistration registration = db.collection(DLB_AD_DATA).document(userId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        // On a listen error the event is logged and dropped, and no native
                        // callback fires.
                        if (e != null) {
                            Log.e(TAG, "Listen failed: " + e);
                            return;
                        }

                        if (snapshot != null && snapshot.exists()) {
                            Log.d(TAG, "Current data: " + snapshot.getData());
                            Map<String, Object> data = snapshot.getData();
                            if(data == null){
                                return;
                            }

                            // A missing or non-numeric rewardCoins field becomes 0, so the check
                            // below skips the grant.
                            double rewardCoins = convertToDouble(data.get("rewardCoins"));
                            if(rewardCoins != 0) {
                                sInstance.onDLBGrant(rewardCoins);
                            }
                        } else {
                            Log.d(TAG, "Current data: null");
                        }
                    }
                });

        registrations.put(registrationKey, registration);
    }

    private static void listenForTieredAdGrant(String userId) {
        String registrationKey = "tiered_" + userId;
        delisten(registrationKey);
        ListenerRegistration registration = db.collection(PROG_AD_DATA).document(userId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        // As in the other listeners, an error only logs and returns without
                        // notifying native code.
                        if (e != null) {
                            Log.d(TAG, "Listen failed: " + e);
                            return;
                        }

                        if (snapshot != null && snapshot.exists()) {
                            Log.d(TAG, "Current data: " + snapshot.getData());
                            Map<String, Object> data = snapshot.getData();
                            if(data == null){
                                return;
                            }

                            // This document stores its amount under "reward", unlike the DLB
                            // document's "rewardCoins".
                            double rewardCoins = convertToDouble(data.get("reward"));
                            long currentProgAdTier = 0;
                            // Firestore returns integer fields as Long, which the cast unboxes.
                            // When the field is absent, the tier stays 0.
                            if(data.containsKey("currentAdTier")) {
                                currentProgAdTier = (long) data.get("currentAdTier");
                            }

                            if(rewardCoins != 0) {
                                // The tier is narrowed to int to match the native signature. For
                                // example, a reward of 50 with currentAdTier 2 calls
                                // onTieredAdGrant(50.0, 2).
                                sInstance.onTieredAdGrant(rewardCoins, (int)currentProgAdTier);
                            }
                        } else {
                            Log.d(TAG, "Current data: null");
                        }
                    }
                });
        registrations.put(registrationKey, registration);
    }

    private static void listenForChestData(String userId) {
        // The "reward_bundle_" key prefix differs from the collection name, but it only has to be
        // unique within registrations.
        String registrationKey = "reward_bundle_" + userId;
        delisten(registrationKey);
        ListenerRegistration registration = db.collection(CHEST_DATA_COLLECTION).document(userId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.d(TAG, "Listen failed: " + e);
                            return;
                        }

                        if (snapshot != null && snapshot.exists()) {
                            Map<String, Object> data = snapshot.getData();
                            if(data != null) {
                                // Gson serializes the whole field map. For example, a document
                                // with count = 3 becomes {"count":3}.
                                String json = new Gson().toJson(data);
                                sInstance.onChestDataUpdate(json);
                                return;
                            }
                        }
                        // Reached when the snapshot is null, the document does not exist, or its
                        // data is null. Each of these sends "{}", so native code always gets a
                        // parseable, empty object.
                        Log.d(TAG, "Current data: null");
                        sInstance.onChestDataUpdate("{}");
                    }
                });
        registrations.put(registrationKey, registration);
    }

    /**
     * Firestore numbers arrive as Long or Double. For example, Long 50 becomes 50.0 and Double 2.5
     * stays 2.5. Any other type, or null, yields 0, which callers treat as no reward.
     */
    private static double convertToDouble(Object input) {
        if(input == null) {
            return 0;
        }
        if(input instanceof Long) {
            return (long) input;
        } else if (input instanceof Double) {
            return (double) input;
        }
        return 0;
    }

    //C++ callback
    private native void onDLBGrant(double coins);
    /**
     * The nextTier argument carries the document's currentAdTier, or 0 when that field is absent.
     */
    private native void onTieredAdGrant(double coins, int nextTier);
    /**
     * Receives either the chest document as JSON or "{}" when there is no data.
     */
    private native void onChestDataUpdate(String dataJson);

}
