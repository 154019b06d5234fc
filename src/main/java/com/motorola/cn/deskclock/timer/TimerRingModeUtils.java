/*
 * Holds one static helper that clears the timer ring mode in shared preferences.
 */
package com.motorola.cn.deskclock.timer;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefsManager;

public abstract class TimerRingModeUtils {

    /**
     * 铃声模式不为 0 时，关闭计时器铃声开关并将铃声模式重置为 0
     */
    public static void resetTimerRingMode(Context context, SharedPreferences prefs) {
        // A null prefs argument falls back to the shared preferences from PrefsManager.
        if (prefs == null) {
            prefs = PrefsManager.getInstance(context).getPreferences();
        }

        int ringMode = prefs.getInt("ring_mode", 0);
        if (ringMode == 0) {
            return;
        }
        // commit writes synchronously, so the switch is turned off and the mode is reset together
        // before this method returns.
        prefs.edit().putBoolean("timer_ring_switch", false)
                .putInt("ring_mode", 0)
                .commit();
    }
}
