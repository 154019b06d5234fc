/*
 * Tests the timer home-screen widget: the configure screen saves a chosen mode for a widget ID,
 * TimerProvider draws the mode it stored, and BEGIN and STOP broadcasts drive a countdown whose
 * one-second ticks come from a background java.util.Timer. The tests wait in real time and run the
 * main looper so that those ticks and the database loads arrive. Other tests check that renaming a
 * mode in the mode editor affects the widgets correctly, and that a tick queued just before a stop
 * does not start the timer again.
 */
package com.motorola.cn.widget.timer

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport
import app.dialog.ThemedDialog
import com.motorola.cn.deskclock.mode.ModeEditActivity
import com.motorola.cn.deskclock.timer.TimerDefaultOptionManager
import com.motorola.cn.deskclock.timer.TimerViewModel
import com.motorola.cn.deskclock.timer.TimesUpFullScreenActivity
import com.motorola.cn.deskclock.widget.MotoEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import repository.ModeRepository

/**
 * The timer home-screen widget placed through AppWidgetManager's shadow: configure, begin,
 * count down each second, time's up.
 */
@RunWith(RobolectricTestRunner::class)
class TimerWidgetTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val awm = AppWidgetManager.getInstance(app)

    /**
     * Runs only the tasks that are due; virtual time is not moved forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the widget's one-second ticks (a java.util.Timer) reach the main looper. */
    private fun waitTicks(ms: Long) {
        val end = System.currentTimeMillis() + ms
        // Sleeps 50 ms and then idles, for ms of real time.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
    }

    /**
     * Reads the text of a view from the RemoteViews that the shadow currently holds for the
     * widget.
     */
    private fun widgetText(id: Int, viewId: Int): String =
        shadowOf(awm).getViewFor(id).findViewById<TextView>(viewId)!!.text.toString()

    private fun send(action: String, id: Int) {
        // Explicit to TimerProvider, with the widget's ID as "appWidgetId".
        app.sendBroadcast(Intent(app, TimerProvider::class.java).setAction(action).putExtra("appWidgetId", id))
        idle()
    }

    @Test
    fun configureWithPreset_beginCountsDown() {
        val id = shadowOf(awm).createWidget(TimerProvider::class.java, R.layout.widget_timer_new)
        val controller = Robolectric.buildActivity(TimerConfigureActivity::class.java,
            Intent(app, TimerConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.ev_list)!!
        // the modes arrive from the database
        waitTicksUntil { (list.adapter?.itemCount ?: 0) >= 6 }
        // the sixth preset is five minutes
        tapRow(list, 5, R.id.lin_root)
        // Done in the action bar saves the choice and sets RESULT_OK.
        activity.findViewById<View>(R.id.img_actionbar_right)!!.performClick()
        idle()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The stored mode is JSON, keyed by widget ID.
        val saved = Gson().fromJson(TimerPrefs(app).getTimerData(id), TimerModeInfo::class.java)
        assertEquals("00:05:00", saved.time)
        // The stored "00:05:00" is shown as minutes and seconds.
        assertEquals("05:00", widgetText(id, R.id.widget_timer_time))

        send("com.motorola.cn.widget.timer.BEGIN_ACTION", id)
        waitTicks(2300)
        val shown = widgetText(id, R.id.widget_timer_name)
        // After 2.3 s of ticks, 5:00 has dropped by two seconds, or by three if a tick lands
        // early; the countdown is read from widget_timer_name.
        assertTrue(shown, shown == "04:58" || shown == "04:57")
        assertEquals(TimerWidgetService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        send("com.motorola.cn.widget.timer.STOP_ACTION", id)
        // After stop, the start control is visible again.
        assertEquals(View.VISIBLE, shadowOf(awm).getViewFor(id).findViewById<View>(R.id.widget_rl_timer_start)!!.visibility)
    }

    @Test
    fun doneBeforeAnyModeIsListedReturnsWithoutSaving() {
        val id = shadowOf(awm).createWidget(TimerProvider::class.java, R.layout.widget_timer_new)
        // Created, not started: the modes have not reached the list, nothing is chosen.
        val activity = Robolectric.buildActivity(TimerConfigureActivity::class.java,
            Intent(app, TimerConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).create().get()
        activity.findViewById<View>(R.id.img_actionbar_right)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Done still returns RESULT_OK but stores nothing for the ID.
        assertTrue(TimerPrefs(app).getTimerData(id).isNullOrEmpty())
    }

    @Test
    fun atZeroTheFullScreenAlertOpensForTheWidget() {
        val id = shadowOf(awm).createWidget(TimerProvider::class.java, R.layout.widget_timer_new)
        val mode = TimerModeInfo().apply {
            name = "Tea"
            // A two-second mode, so the countdown ends inside the wait below.
            time = "00:00:02"
            cover = "ic_self_timer"
            anim = "customize.json"
            widgetId = id
        }
        drawStored(mode)
        assertEquals("00:02", widgetText(id, R.id.widget_timer_time))
        // Non-interactive, as in the app timer's times-up test.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(false)

        send("com.motorola.cn.widget.timer.BEGIN_ACTION", id)
        // 2.6 s covers both ticks and leaves time for the alert to start.
        waitTicks(2600)

        val started = EngineTestSupport.nextStartedActivity(TimesUpFullScreenActivity::class.java)
        assertEquals(id, started.getIntExtra("widgetId", -1))
        // The alert gets the widget's ID and the full length in ms: "00:00:02" is 2000.
        assertEquals(2000L, started.getLongExtra("countdownTime", 0L))
    }

    @Test
    fun renamingThePresetInTheModeEditorRenamesTheIdleWidget_aTakenNameIsRefused() {
        // Clears the earlier state before the presets are seeded again.
        EngineTestSupport.reset()
        TimerViewModel(app) // seeds the presets
        // The sixth preset, the one the widget will show.
        val preset = TimerDefaultOptionManager.getInstance().loadOptions(app, ModeRepository(app))[5]
        val id = shadowOf(awm).createWidget(TimerProvider::class.java, R.layout.widget_timer_new)
        val mode = TimerModeInfo().apply {
            this.id = preset.id; name = preset.title; time = preset.time
            cover = preset.cover; anim = preset.anim; widgetId = id
        }
        drawStored(mode)
        assertEquals(preset.title, widgetText(id, R.id.widget_timer_name))

        // The mode editor, opened from the main screen's timer tab.
        EngineTestSupport.startMainScreen(DeskClock.TAB_TIMER).findViewById<View>(R.id.timer_normal_view)
            .findViewById<View>(R.id.custom_action_edit).performClick()
        val opened = EngineTestSupport.nextStartedActivity(ModeEditActivity::class.java)
        val editor = Robolectric.buildActivity(ModeEditActivity::class.java, opened).setup().get()
        val list = editor.findViewById<RecyclerView>(R.id.edit_recycleview)!!
        waitTicksUntil { (list.adapter?.itemCount ?: 0) >= 6 }
        // Opens the rename dialog of the sixth mode.
        tapRow(list, 5, R.id.card_click)
        nameInDialog("Green tea")

        // The widget is updated asynchronously after the rename; the time stays at 05:00.
        waitTicksUntil { widgetText(id, R.id.widget_timer_name) == "Green tea" }
        assertEquals("Green tea", widgetText(id, R.id.widget_timer_name))
        assertEquals("05:00", widgetText(id, R.id.widget_timer_time))

        // another countdown may not take that name
        tapRow(list, 4, R.id.card_click)
        nameInDialog("Green tea")
        assertEquals("A countdown with this name already exists", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ticksQueuedWhenStoppedDoNotRunTheTimerOn() {
        val id = shadowOf(awm).createWidget(TimerProvider::class.java, R.layout.widget_timer_new)
        drawStored(TimerModeInfo().apply {
            name = "Tea"; time = "00:05:00"; cover = "ic_self_timer"; anim = "customize.json"; widgetId = id
        })
        send("com.motorola.cn.widget.timer.BEGIN_ACTION", id)
        // A tick reaches the main looper and waits there while the stop is handled.
        Thread.sleep(1200)
        // The stop is delivered straight to onReceive, before that pending tick has run.
        TimerProvider().onReceive(app, Intent(app, TimerProvider::class.java)
            .setAction("com.motorola.cn.widget.timer.STOP_ACTION").putExtra("appWidgetId", id))
        // Running the queued tick must not set the timer running again.
        idle()
        assertFalse(TimerManager.getInstance().getTimerInfo(id).isRunning)
    }

    @Test
    fun renamingAPresetLeavesTheStoredModeOfAWidgetShowingAnother() {
        EngineTestSupport.reset()
        TimerViewModel(app) // seeds the presets
        val other = TimerDefaultOptionManager.getInstance().loadOptions(app, ModeRepository(app))[4]
        // Stored data with no live timer info, as after the app's process was restarted.
        val id = shadowOf(awm).createWidget(TimerProvider::class.java, R.layout.widget_timer_new)
        TimerPrefs(app).saveTimerData(id, Gson().toJson(TimerModeInfo().apply {
            // Stores the fifth preset for this widget, not the one that is renamed.
            this.id = other.id; name = other.title; time = other.time; widgetId = id
        }))
        // No live info, so the provider has only the stored data to go on.
        TimerManager.getInstance().putTimerInfo(app, id, null)

        val editor = Robolectric.buildActivity(ModeEditActivity::class.java).setup().get()
        val list = editor.findViewById<RecyclerView>(R.id.edit_recycleview)!!
        waitTicksUntil { (list.adapter?.itemCount ?: 0) >= 6 }
        tapRow(list, 5, R.id.card_click)
        // Renames the sixth preset, which this widget does not show.
        nameInDialog("Green tea")
        // the list is reloaded once the widgets are updated
        waitTicksUntil { EngineTestSupport.rowAt(list, 5).findViewById<TextView>(R.id.vt_title)!!.text == "Green tea" }
        // The stored name of the widget's mode is not changed.
        assertEquals(other.title, TimerPrefs(app).getTimerModeInfo(app, id)!!.name)
    }

    /** Types [name] in the mode editor's open dialog and taps OK. */
    private fun nameInDialog(name: String) {
        // The dialog that the row tap opened most recently.
        val dialog = ShadowDialog.getLatestDialog() as ThemedDialog
        dialog.findViewById<MotoEditText>(R.id.moto_edit_text)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The widget's mode as stored, drawn by the provider when the host asks it to update. */
    private fun drawStored(mode: TimerModeInfo) {
        // Saved before the update, so the provider reads this mode when it draws.
        TimerPrefs(app).saveTimerData(mode.widgetId, Gson().toJson(mode))
        // handed to TimerProvider alone: Robolectric would also deliver an explicit
        // APPWIDGET_UPDATE to StopWatchProvider
        TimerProvider().onReceive(app, Intent(app, TimerProvider::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(mode.widgetId)))
        // Lets the drawing that onReceive posted finish.
        idle()
    }

    /** Lays the list out and taps the view [viewId] of the row at [position]. */
    private fun tapRow(list: RecyclerView, position: Int, viewId: Int) {
        EngineTestSupport.rowAt(list, position).findViewById<View>(viewId)!!.performClick()
    }

    private fun waitTicksUntil(condition: () -> Boolean) {
        // A five-second limit that returns quietly; any assertion comes after it.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }
}
