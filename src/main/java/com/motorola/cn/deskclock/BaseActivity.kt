/*
 * Shared activity base that styles the system bars and manages the window's keep-screen-on flag.
 * onCreate sets the navigation bar and status bar, and every onResume reapplies the status icons
 * from the stored flag.
 */
package com.motorola.cn.deskclock

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.motorola.cn.deskclock.utils.SystemUiUtils

open class BaseActivity : AppCompatActivity() {
    /**
     * Read only in onResume, so a change through setKeepScreenOn shows at the next resume; it is
     * separate from the window flag that applyKeepScreenOn sets.
     */
    private var keepScreenOn = true

    fun applyKeepScreenOn(on: Boolean) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    protected override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        SystemUiUtils.setLightNavigationBar(this, shouldUseDefaultTheme())
        SystemUiUtils.resetStatusBar(this)
    }

    protected override fun onResume() {
        super.onResume()
        SystemUiUtils.setDarkStatusIcon(this, keepScreenOn)
    }

    /**
     * Subclasses override this to change the value passed to setLightNavigationBar during
     * onCreate.
     */
    protected open fun shouldUseDefaultTheme(): Boolean {
        return true
    }

    protected fun setKeepScreenOn(enabled: Boolean) {
        keepScreenOn = enabled
    }

    companion object
}
