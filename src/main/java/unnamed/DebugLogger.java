/*
 * Static wrappers that pass a tag and message straight to android.util.Log at debug, info or error
 * level.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, one method per level.
 */
public class DebugLogger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
