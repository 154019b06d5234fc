/*
 * Static registry of at most one java.util.Timer per widget id, shared across the package.
 */
package com.motorola.cn.widget.timer;

import java.util.HashMap;
import java.util.Timer;

public abstract class WidgetTimerCache {
    private static HashMap<Integer, Timer> timers = new HashMap();

    public static Timer getTimer(int appWidgetId) {
        if (hasTimer(appWidgetId)) {
            return (Timer) timers.get(appWidgetId);
        }
        return null;
    }

    public static boolean hasTimer(int appWidgetId) {
        return timers.containsKey(appWidgetId) && timers.get(appWidgetId) != null;
    }

    /**
     * Cancels the id's Timer and removes its entry; an id without a Timer is left as it is.
     */
    public static void cancelTimer(int appWidgetId) {
        Timer timer = null;
        if (hasTimer(appWidgetId)) {
            timer = (Timer) timers.get(appWidgetId);
            if (timer != null) {
                timer.cancel();
            }
            timers.remove(Integer.valueOf(appWidgetId));
        }
    }

    public static void putTimer(int appWidgetId, Timer timer) {
        // A second Timer for an id that already holds one is ignored, so the first Timer stays
        // registered.
        if (!hasTimer(appWidgetId)) {
            timers.put(appWidgetId, timer);
        }
    }
}
