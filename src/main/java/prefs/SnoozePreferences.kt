/*
 * Exposes the "snooze_times" preference file, opened from the application context, through a
 * single lazily built instance; callers work on prefs themselves, since no accessors are defined.
 */
package prefs

import android.content.Context

class SnoozePreferences(context: Context) : PreferenceStore() {

    companion object {
        private var instance: SnoozePreferences? = null
        fun getInstance(context: Context): SnoozePreferences? {
            if (instance == null) {
                instance = SnoozePreferences(context)
            }
            return instance
        }
    }

    init {
        prefs = openPrefs(
            context.applicationContext,
            "snooze_times"
        )
    }
}
