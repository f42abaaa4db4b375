/*
 * Records a reported exception's location, message and stack as one Crashlytics log entry.
 */
package crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashLogger {

    public static void LogJSException(String loc, String msg,String trace) {
        FirebaseCrashlytics.getInstance().log(String.format("Location:%s\\nMessage:%s\\nStack:%s", loc, msg, trace));
    }
}
