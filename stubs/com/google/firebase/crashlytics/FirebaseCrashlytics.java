// Stand-in for Firebase Crashlytics (not served by any registry): log writes the line to the
// Android log instead of attaching it to a crash report.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return sInstance;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
