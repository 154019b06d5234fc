/*
 * Builds one message from its varargs parts and writes it at debug, info, warn or error level. The
 * names at each level (log, d, debug; i, info; w, warn; e, error) do the same thing. join is
 * package-visible so that other classes in this package can build their messages the same way.
 */
package logging;

import android.util.Log;

/**
 * Static logging helpers over android.util.Log. Every call takes the caller's tag and one or
 * more message parts, which are joined with a space.
 */
public final class Logger {

    private Logger() {
    }

    static String join(String... msgs) {
        // A null array gives the text "null", and a single null part also gives "null" through
        // String.valueOf.
        if (msgs == null) {
            return "null";
        }
        if (msgs.length == 1) {
            return String.valueOf(msgs[0]);
        }
        // Several parts are joined with one space each, e.g. ("a", "b", null) gives "a b null"; an
        // empty array gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(msgs[i]);
        }
        return sb.toString();
    }

    public static void log(String tag, String... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void d(String tag, String... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void debug(String tag, String... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void i(String tag, String... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void info(String tag, String... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void w(String tag, String... msgs) {
        Log.w(tag, join(msgs));
    }

    public static void warn(String tag, String... msgs) {
        Log.w(tag, join(msgs));
    }

    public static void e(String tag, String... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void error(String tag, String... msgs) {
        Log.e(tag, join(msgs));
    }
}
