package logging;

import android.content.Context;
import android.util.Log;

import com.syteza.xlog.sdk.ParamMap;

/**
 * Usage events (category, action, label, value and optional parameters). The vendor's analytics
 * upload is not part of this build; events are written to the log under the tag "EventLogger"
 * once init has been called with the application.
 */
public final class EventLogger {

    private static final String TAG = "EventLogger";

    private static Context sContext;

    private EventLogger() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void onEvent(String category, String action, String label, int value) {
        logEvent(category, action, label, value, null);
    }

    public static void report(String category, String action) {
        logEvent(category, action, "", 0, null);
    }

    public static void logEvent(String category, String action, String label, int value,
            ParamMap params) {
        if (sContext == null) {
            return;
        }
        Log.i(TAG, category + "/" + action + " label=" + label + " value=" + value
                + (params != null ? " params=" + params : ""));
    }
}
