package logging;

import android.util.Log;

/**
 * Logging helpers that take a force flag after the tag. Debug and verbose messages are written
 * when the flag is set or when debug logging is on for the "DeskClock" tag
 * (adb shell setprop log.tag.DeskClock DEBUG); info, warnings and errors are always written.
 */
public final class DebugLog {

    private static final String ROOT_TAG = "DeskClock";

    private DebugLog() {
    }

    private static boolean debugOn(boolean force) {
        return force || Log.isLoggable(ROOT_TAG, Log.DEBUG);
    }

    public static void v(String tag, boolean force, String... msgs) {
        if (debugOn(force)) {
            Log.v(tag, Logger.join(msgs));
        }
    }

    public static void verbose(String tag, boolean force, String... msgs) {
        v(tag, force, msgs);
    }

    public static void d(String tag, boolean force, String... msgs) {
        if (debugOn(force)) {
            Log.d(tag, Logger.join(msgs));
        }
    }

    public static void debug(String tag, boolean force, String... msgs) {
        d(tag, force, msgs);
    }

    public static void log(String tag, boolean force, String... msgs) {
        d(tag, force, msgs);
    }

    public static void print(String tag, boolean force, String... msgs) {
        d(tag, force, msgs);
    }

    public static void i(String tag, boolean force, String... msgs) {
        Log.i(tag, Logger.join(msgs));
    }

    public static void info(String tag, boolean force, String... msgs) {
        Log.i(tag, Logger.join(msgs));
    }

    public static void w(String tag, boolean force, String... msgs) {
        Log.w(tag, Logger.join(msgs));
    }

    public static void warn(String tag, boolean force, String... msgs) {
        Log.w(tag, Logger.join(msgs));
    }

    public static void e(String tag, boolean force, String... msgs) {
        Log.e(tag, Logger.join(msgs));
    }

    public static void error(String tag, boolean force, String... msgs) {
        Log.e(tag, Logger.join(msgs));
    }
}
