/*
 * Checks that LogJSException sends one Crashlytics line joining location, message and stack with a
 * literal backslash-n, not a newline, read back from the Android log.
 */
package crash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashLoggerTest {
    @Test
    public void logsOneFormattedLine() {
        CrashLogger.LogJSException("a.js:3", "boom", "at f");

        assertEquals("Location:a.js:3\\nMessage:boom\\nStack:at f",
                ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
    }
}
