// Stand-in for Cloud Firestore's document snapshot (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> mData;

    DocumentSnapshot(Map<String, Object> data) {
        mData = data;
    }

    public boolean exists() {
        return mData != null;
    }

    /**
     * Values come back as stored, so an Integer stays Integer; Firestore returns whole numbers as
     * Long.
     */
    public Map<String, Object> getData() {
        return mData == null ? null : new HashMap<>(mData);
    }
}
