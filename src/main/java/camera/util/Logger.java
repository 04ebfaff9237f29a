/*
 * Thin wrapper that writes debug messages to the Android log under a tag.
 */
package camera.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
