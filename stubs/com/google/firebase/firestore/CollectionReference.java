// Stand-in for Cloud Firestore's collection reference (see FirebaseFirestore).
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore mDb;
    private final String mPath;

    CollectionReference(FirebaseFirestore db, String path) {
        mDb = db;
        mPath = path;
    }

    /**
     * Unchecked path, unlike Firestore, which rejects invalid ones.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(mDb, mPath + "/" + documentPath);
    }
}
