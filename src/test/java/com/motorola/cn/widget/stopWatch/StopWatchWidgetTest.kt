/*
 * Runs the stopwatch home-screen widget through its receiver on a widget created by
 * AppWidgetManager's shadow, then reads the RemoteViews that the shadow inflated. Every click
 * sends the widget's ID and its cached StopWatchInfo, and it moves real time forward, because the
 * count runs on the wall clock.
 */
package com.motorola.cn.widget.stopWatch

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.motorola.cn.deskclock.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import widgets.StopWatchInfoCache

/**
 * The stopwatch home-screen widget: begin, count, stop, reset refused while running.
 */
@RunWith(RobolectricTestRunner::class)
class StopWatchWidgetTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val awm = AppWidgetManager.getInstance(app)

    /**
     * Sleeps in 20 ms steps and runs the main looper after each one; the do-while runs at least
     * once even for 0.
     */
    private fun advance(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (System.currentTimeMillis() < end)
    }

    private fun click(id: Int, action: String) {
        // The current info from the cache goes with each click, just as a tap on the widget's
        // buttons would send it.
        val info = StopWatchInfoCache.getInstance().get(id)
        app.sendBroadcast(Intent(app, StopWatchWidgetReceiver::class.java).setAction(action)
            .putExtra("appWidgetId", id).putExtra("stopWatchInfo", info))
        advance(0)
    }

    private fun view(id: Int, viewId: Int): View = shadowOf(awm).getViewFor(id).findViewById<View>(viewId)!!

    @Test
    fun beginCountsStopPausesResetOnlyWhenPaused() {
        val id = shadowOf(awm).createWidget(StopWatchProvider::class.java, R.layout.widget_stop_watch)

        click(id, "com.motorola.cn.widget.CLICK_BEGIN")
        // About two seconds of real time, so the display may show 00:02 or 00:03 because of
        // scheduling.
        advance(2100)
        val shown = (view(id, R.id.widget_tv_time) as TextView).text.toString()
        assertTrue(shown, shown == "00:02" || shown == "00:03")
        assertEquals(StopWatchWidgetService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // Reset during a run is refused with a toast, whose text is asserted exactly.
        click(id, "com.motorola.cn.widget.CLICK_RESET")
        assertEquals("运行中，不可恢复", ShadowToast.getTextOfLatestToast())

        click(id, "com.motorola.cn.widget.CLICK_STOP")
        // After stop, the play control and the lap/reset control are both shown.
        assertEquals(View.VISIBLE, view(id, R.id.widget_rl_stop_watch_play).visibility)
        assertEquals(View.VISIBLE, view(id, R.id.widget_rl_imageView_lap_reset).visibility)

        click(id, "com.motorola.cn.widget.CLICK_RESET")
        // After a reset while paused, the time goes back to the widget's initial text.
        assertEquals(app.getString(R.string.widget_stopwatch_text), (view(id, R.id.widget_tv_time) as TextView).text.toString())
    }
}
