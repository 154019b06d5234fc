/*
 * Gives every clock card a shared way to open the desk clock app. One launcher sends a city's
 * clock info to a dialog screen, and the other opens the world clock list. Both start activities
 * through the plugin context and add a launch-options bundle only when one is passed in.
 */
package com.motorola.plugin.myscreen.fragment

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugins.ext.BaseViewTypePlugin

abstract class BaseCardFragment(protected val viewTypeContext: BaseViewTypePlugin,protected val context: Context,
    protected val manager: IWorldClockCard
) : ICardFragment {

    companion object {
        //app start local constants
        const val APP_PACKAGE_NAME = "com.motorola.cn.deskclock"
        const val ACTION_VIEW_WORLD_CLOCK_LIST = "$APP_PACKAGE_NAME.worldclock.VIEW_WORLD_CLOCK_LIST"
        const val ACTION_VIEW_CLOCK_DIALOG = "com.motorola.myscreenext.action.dialogclock"
    }


    /**
     * Targets the clock app's package directly and starts the dialog in a new task, so it does not
     * join the caller's task.
     */
    protected fun startToBottomClockView(options: ActivityOptions? = null, worldClockInfo: WorldClockInfo?) {
        val intent = Intent(ACTION_VIEW_CLOCK_DIALOG)
        intent.`package` = APP_PACKAGE_NAME
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // CLEAR_TASK only takes effect together with NEW_TASK, so the pair wipes any existing task
        // for this screen before the dialog starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("world_clock_info_bundle", worldClockInfo)
        if (options != null) {
            viewTypeContext.startActivity(intent, options.toBundle())
        } else {
            viewTypeContext.startActivity(intent)
        }
    }

    /**
     * Unlike the dialog launcher, this sets no package, so the system resolves the list action
     * against any activity that matches it.
     */
    protected fun startToClockList(options: ActivityOptions? = null) {
        val intent = Intent(ACTION_VIEW_WORLD_CLOCK_LIST)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (options != null) {
            viewTypeContext.startActivity(intent, options.toBundle())
        } else {
            viewTypeContext.startActivity(intent)
        }
    }

}
