// Stand-in for Cloud Firestore (not served by any registry): a small in-memory store of
// documents by path, with the snapshot listeners registered on each path.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore sInstance = new FirebaseFirestore();

    final Map<String, Map<String, Object>> documents = new HashMap<>();
    final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return sInstance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    List<EventListener<DocumentSnapshot>> listenersOf(String path) {
        return listeners.computeIfAbsent(path, key -> new ArrayList<>());
    }
}
