/*
 * Keeps a single shared instance that holds the application context and a tab indexer, and maps
 * tab positions to Tab values, each Tab carrying the name of the fragment class shown for it.
 */
package com.motorola.cn.deskclock.uidata

import android.content.Context
import com.motorola.cn.deskclock.alarmclock.AlarmClockFragmentV2
import com.motorola.cn.deskclock.stopwatch.StopWatchFragmentV2
import com.motorola.cn.deskclock.timer.TimerFragmentV2
import com.motorola.cn.deskclock.worldclock.WorldClockFragmentV2

class UiDataModel private constructor() {

    private var appContext: Context? = null
    private var tabDataSource: TabIndexer? = null

    enum class Tab(fragmentClass: Class<*>) {
        ALARMS(AlarmClockFragmentV2::class.java),
        CLOCKS(WorldClockFragmentV2::class.java),
        STOPWATCH(StopWatchFragmentV2::class.java),
        TIMERS(TimerFragmentV2::class.java);

        val fragmentClassName: String = fragmentClass.name

    }

    fun setContext(context: Context) {
        // Compared by identity with the stored application context, so passing any other context
        // object, such as an activity, rebuilds the indexer.
        if (appContext !== context) {
            appContext = context.applicationContext
            tabDataSource = TabIndexer()
        }
    }

    /**
     * Creates the indexer on demand, so this and tabCount work even before setContext has been
     * called.
     */
    fun getTab(index: Int): Tab? {
        if (tabDataSource == null) {
            tabDataSource = TabIndexer()
        }
        return tabDataSource!!.getTabForIndex(index)
    }

    val tabCount: Int
        get() {
            if (tabDataSource == null) {
                tabDataSource = TabIndexer()
            }
            return tabDataSource?.tabCount!!
        }

    companion object {
        val instance: UiDataModel = UiDataModel()
    }
}
