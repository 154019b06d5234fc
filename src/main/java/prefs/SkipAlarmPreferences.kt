/*
 * Opens the "skip_alarm_preference" file from the application context and shares it through one
 * lazily created instance; with no accessors of its own, callers read and write prefs directly.
 */
package prefs

import android.content.Context

class SkipAlarmPreferences(context: Context) : PreferenceStore() {

    companion object {
        private var instance: SkipAlarmPreferences? = null
        fun getInstance(context: Context): SkipAlarmPreferences? {
            if (instance == null) {
                instance = SkipAlarmPreferences(context)
            }
            return instance
        }
    }

    init {
        prefs = openPrefs(
            context.applicationContext,
            "skip_alarm_preference"
        )
    }
}
