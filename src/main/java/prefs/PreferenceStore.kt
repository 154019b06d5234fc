/*
 * Base for the preference stores: each subclass assigns prefs in its init through openPrefs, which
 * forwards the tag, asserted non-null, to SharedPrefsUtils.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.motorola.cn.deskclock.alarmclock.uitls.SharedPrefsUtils

abstract class PreferenceStore {

    var prefs: SharedPreferences? = null
        protected set

    companion object {
        @JvmStatic
        protected fun openPrefs(context: Context, tag: String?): SharedPreferences? {
            return SharedPrefsUtils.getSharedPrefs(context, tag!!)
        }
    }
}
