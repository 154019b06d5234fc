/*
 * Keeps the "timer_mode_preference" file, opened from the application context, behind one lazily
 * created instance; the class adds no accessors, so callers use prefs directly.
 */
package prefs

import android.content.Context

class TimerModePreferences(context: Context) : PreferenceStore() {

    companion object {
        private var instance: TimerModePreferences? = null
        fun getInstance(context: Context): TimerModePreferences? {
            if (instance == null) {
                instance = TimerModePreferences(context)
            }
            return instance
        }
    }

    init {
        prefs = openPrefs(
            context.applicationContext,
            "timer_mode_preference"
        )
    }
}
