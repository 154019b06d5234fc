/*
 * Writes debug-level messages. Both methods behave the same, and String.valueOf turns a null
 * message into the text "null".
 */
package logging;

import android.util.Log;

/**
 * Two-argument debug logging over android.util.Log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
