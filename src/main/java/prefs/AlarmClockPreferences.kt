/*
 * Wraps the "alarmClock" shared-preferences file with typed accessors for a background user, the
 * CTA dialog flags, the last holiday uptime and the holiday server address. getInstance keeps one
 * lazily created object, so all callers share a single prefs handle. Every accessor asserts prefs
 * with !!, so it throws if openPrefs returned null.
 */
package prefs

import android.content.Context

class AlarmClockPreferences(context: Context) : PreferenceStore() {

    fun setBackgroundUser(backgroundUser: Int) {
        val prefsEditor = prefs!!.edit()
        prefsEditor.putInt("backgroundUser", backgroundUser)
        // apply writes to disk in the background, while setBasicOnly and setCtaNotShown use
        // commit, which blocks until the write finishes.
        prefsEditor.apply()
    }

    var isBasicOnly: Boolean
        get() = prefs!!.getBoolean(PREF_KEY_CTA_DIALOG_BASIC_ONLY, false)
        /**
         * JvmName renames the property setter so it does not clash on the JVM with the explicit
         * setBasicOnly(Boolean) below; both write the same key.
         */
        @JvmName("putBasicOnly")
        set(value) = setBasicOnly(value)

    fun setBasicOnly(ifOnly: Boolean) {
        val prefsEditor = prefs!!.edit()
        prefsEditor.putBoolean(PREF_KEY_CTA_DIALOG_BASIC_ONLY, ifOnly)
        prefsEditor.commit()
    }

    fun setCtaNotShown(isTrue: Boolean) {
        val prefsEditor = prefs!!.edit()
        prefsEditor.putBoolean(PREF_KEY_CTA_DIALOG_NOT_SHOW, isTrue)
        prefsEditor.commit()
    }

    fun shouldSkipCtaDialog(): Boolean {
        // True when either flag is set; "display_once" is read here but not written anywhere in
        // this class.
        return prefs!!.getBoolean(PREF_KEY_CTA_DIALOG_NOT_SHOW, false) || prefs!!.getBoolean("display_once", false)
    }

    fun setLastHolidayUptime(uptime: Long) {
        val prefsEditor = prefs!!.edit()
        prefsEditor.putLong("key_last_uptime_holiday", uptime)
        prefsEditor.apply()
    }

    fun getLastHolidayUptime(): Long {
        // Returns 0 until setLastHolidayUptime has stored a value.
        return prefs!!.getLong("key_last_uptime_holiday", 0L)
    }

    /**
     * Base address of the holiday data server; the request path is appended to it.
     */
    fun getHolidayServerUrl(): String {
        return prefs!!.getString(KEY_HOLIDAY_SERVER_URL, DEFAULT_HOLIDAY_SERVER_URL)!!
    }

    fun setHolidayServerUrl(url: String) {
        prefs!!.edit().putString(KEY_HOLIDAY_SERVER_URL, url).apply()
    }

    companion object {
        const val KEY_HOLIDAY_SERVER_URL = "key_holiday_server_url"
        // The holiday server stand-in (stubs/.../HolidayServer) listens here by default.
        const val DEFAULT_HOLIDAY_SERVER_URL = "http://127.0.0.1:18080"
        private const val PREF_KEY_CTA_DIALOG_BASIC_ONLY = "pref_key_cta_dialog_basic_only"
        private const val PREF_KEY_CTA_DIALOG_NOT_SHOW = "pref_key_cta_dialog_not_show"
        /**
         * Built from whichever context reaches getInstance first; contexts passed on later calls
         * are ignored.
         */
        private var instance: AlarmClockPreferences? = null
        fun getInstance(context: Context): AlarmClockPreferences? {
            if (instance == null) {
                instance = AlarmClockPreferences(context)
            }
            return instance
        }
    }

    init {
        // Passes the given context as is, while the other stores pass applicationContext.
        prefs = openPrefs(
            context,
            "alarmClock"
        )
    }
}
