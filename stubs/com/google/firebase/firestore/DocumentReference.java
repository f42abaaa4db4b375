// Stand-in for Cloud Firestore's document reference (see FirebaseFirestore): a listener gets the
// current snapshot at once and again on every set of this document, until it is removed.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore mDb;
    private final String mPath;

    DocumentReference(FirebaseFirestore db, String path) {
        mDb = db;
        mPath = path;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> listeners = mDb.listenersOf(mPath);
        listeners.add(listener);
        listener.onEvent(new DocumentSnapshot(mDb.documents.get(mPath)), null);
        return () -> listeners.remove(listener);
    }

    /**
     * Writes the document as the game's server would; numbers are stored as given.
     */
    public void set(Map<String, Object> data) {
        mDb.documents.put(mPath, new HashMap<>(data));
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(mDb.listenersOf(mPath))) {
            listener.onEvent(new DocumentSnapshot(mDb.documents.get(mPath)), null);
        }
    }
}
