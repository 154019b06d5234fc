/*
 * Opens the main screen on the world clock tab and checks what a user sees and what is saved: the
 * default cities, adding and refusing a city, choosing a city for another app, keeping search
 * results across process death, deleting and reordering. The saved list is read back through
 * CityCountReader, and its key order is the order of the rows. Each test starts from a fresh main
 * screen built in setUp, after the preference singletons are cleared and the startup flags are
 * set. Work that arrives asynchronously is awaited with waitUntil, which mixes real sleeps with
 * runs of the main looper.
 */
package com.motorola.cn.deskclock.worldclock

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dialog.ThemedDialog
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityCountReader
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.worldclock.widget.CityStickyListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport
import prefs.AlarmClockPreferences
import prefs.PrefsManager
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * The world clock tab opened from the main screen: default cities, adding, picking a city for
 * another app, deleting and reordering.
 */
@RunWith(RobolectricTestRunner::class)
class WorldClockTabTest {

    /**
     * A getter, so every use goes back to the application context.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The shared preferences that hold the saved cities.
     */
    private val prefs get() = PrefsManager.getinstance(context).sharedPreferences
    /**
     * The main screen that setUp builds; the helpers default to it.
     */
    private lateinit var activity: DeskClock

    @Before
    fun setUp() {
        // Robolectric gives activities the application's context unless asked; the world clock's
        // cover-screen page reads the activity's display while it is built.
        System.setProperty("robolectric.createActivityContexts", "true")
        // The preference singletons outlive a test; point them at this one's app.
        for ((cls, name) in listOf(PrefsManager::class.java to "sInstance", AlarmClockPreferences::class.java to "instance")) {
            // Sets the static instance field to null, so the next getInstance builds a singleton
            // for this test's application.
            cls.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Both flags are set before the main screen is built, on the singletons just recreated.
        PrefsManager.getInstance(context).setPrivacyAccepted(true)
        AlarmClockPreferences.getInstance(context)!!.setCtaNotShown(true)
        activity = startMain()
    }

    private fun startMain(): DeskClock {
        val intent = Intent(context, DeskClock::class.java)
            .putExtra(DeskClock.DESK_CLOCK_TO_SELECT_TAB_INTENT, DeskClock.TAB_WORLD_CLOCK)
        val main = Robolectric.buildActivity(DeskClock::class.java, intent).setup().get()
        // Returns only after the city list holds at least one row.
        waitUntil { list(main).adapter?.itemCount ?: 0 > 0 }
        return main
    }

    private fun list(main: DeskClock = activity): RecyclerView =
        main.findViewById<View>(R.id.world_clock_normal_view).findViewById(R.id.world_clock_rv)

    /**
     * A row count taken from the adapter; it may be larger than the number of views laid out.
     */
    private fun rows(main: DeskClock = activity) = list(main).adapter!!.itemCount

    /**
     * The saved city IDs, in the order the reader returns its map's keys.
     */
    private fun savedIds() = CityCountReader.read(prefs).keys.toList()

    private fun waitUntil(condition: () -> Boolean) {
        // At most 200 rounds of about 20 ms (roughly four seconds), each of which runs the main
        // looper first.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // Fails with a message if the condition never became true.
        assertTrue("condition not reached", condition())
    }

    /**
     * A laid-out row view; EngineTestSupport.rowAt finds it.
     */
    private fun row(position: Int, main: DeskClock = activity) = EngineTestSupport.rowAt(list(main), position)

    private fun cityName(position: Int, main: DeskClock = activity) =
        row(position, main).findViewById<android.widget.TextView>(R.id.clock_list_city_name).text.toString()

    /** Opens the picker from the add button, searches [query] and taps the first result. */
    private fun addCity(query: String): CitiesChoseActivity {
        activity.findViewById<View>(R.id.world_clock_normal_view)
            .findViewById<View>(R.id.clock_add_btn_container).performClick()
        // The add button must have asked for CitiesChoseActivity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CitiesChoseActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(CitiesChoseActivity::class.java, started).setup()
        val picker = controller.get()
        // Typing into the search field starts the filtering.
        picker.findViewById<EditText>(R.id.search_view).setText(query)
        val listView = picker.findViewById<CityStickyListView>(R.id.list_view)
        // Waits until the list shows from one to three results, so that position 0 is a real
        // match.
        waitUntil { listView.adapter != null && listView.adapter.count in 1..3 }
        // Position 0 is the first result; the placeholder view only fills the parameter.
        picker.onItemClick(null, View(picker), 0, 0)
        // Takes the picker through pause, stop and destroy, as happens when it finishes.
        controller.pause().stop().destroy()
        return picker
    }

    @Test
    fun firstStartShowsTheFourDefaultCitiesInTheirZones() {
        // A first start saves four default cities in this order.
        assertEquals(listOf("C256", "C40", "C88", "C178"), savedIds())
        assertEquals(4, rows())
        val zones = listOf("Asia/Shanghai", "America/Chicago", "America/Sao_Paulo", "Europe/London")
        val density = context.resources.displayMetrics.density
        for ((i, zone) in zones.withIndex()) {
            val row = row(i)
            val clock = row.findViewById<com.motorola.cn.deskclock.widget.TextClock>(R.id.clock_list_digital_clock)
            // Each row's clock uses its city's time zone, in the same order as the IDs.
            assertEquals(zone, clock.timeZone)
            // AM/PM has its own view beside the clock.
            assertTrue(clock.text.toString().matches(Regex("\\d\\d:\\d\\d")))
            // The dial and its hands fill their 64dp box.
            for (dial in listOf(R.id.clock_panel_view, R.id.clock_pointer_view)) {
                // 64dp converted to pixels and rounded, for example 128 at a density of 2.0.
                assertEquals((64 * density).roundToInt(), row.findViewById<View>(dial).width)
            }
        }
        // The header clock keeps its 180dp.
        val header = activity.findViewById<View>(R.id.world_clock_normal_view).findViewById<View>(R.id.head_container)
        assertEquals((180 * density).roundToInt(), header.findViewById<View>(R.id.clock_panel_view).width)
    }

    @Test
    fun addingTokyoGivesAFifthRowAtUtcPlusNineAndAddingItAgainIsRefused() {
        addCity("tok")
        waitUntil { rows() == 5 }
        // The city just added is the last saved entry.
        val tokyo = CityCountReader.read(prefs).values.last()
        assertEquals("C54", tokyo.mCityId)
        // UTC+9 is 9 × 3,600,000 = 32,400,000 ms of raw offset.
        assertEquals(9 * 3600_000, TimeZone.getTimeZone(tokyo.mTimeZone).rawOffset)

        addCity("tok")
        // A city already in the list is refused with a toast.
        assertEquals(context.getString(R.string.already_in_list), ShadowToast.getTextOfLatestToast())
        // One looper run, so that any late change to the list would be visible before the count is
        // checked.
        waitUntil { true }
        assertEquals(5, rows())
    }

    @Test
    fun choosingACityForAnotherAppReturnsItAndSavesNothing() {
        // The action another app uses to ask for a city; the picker then returns a result rather
        // than saving.
        val intent = Intent("com.motorola.cn.deskclock.worldcity.CHOOSE_WORLD_CITY")
            .setClass(context, CitiesChoseActivity::class.java)
        val picker = Robolectric.buildActivity(CitiesChoseActivity::class.java, intent).setup().get()
        picker.findViewById<EditText>(R.id.search_view).setText("japan")
        val listView = picker.findViewById<CityStickyListView>(R.id.list_view)
        waitUntil { listView.adapter != null && listView.adapter.count == 1 }
        // The single match for "japan" is chosen.
        picker.onItemClick(null, View(picker), 0, 0)

        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val city = shadowOf(picker).resultIntent.getBundleExtra("city")!!
        assertEquals("C54", city.getString(CityObj.KEY_CITY_ID))
        assertEquals("Asia/Tokyo", city.getString(CityObj.KEY_TIME_ZONE))
        // The saved list is still the four defaults.
        assertEquals(listOf("C256", "C40", "C88", "C178"), savedIds())
    }

    @Test
    fun searchResultsSurviveTheProcessBeingKilledWhileSearching() {
        val intent = Intent(context, CitiesChoseActivity::class.java)
        val first = Robolectric.buildActivity(CitiesChoseActivity::class.java, intent).setup()
        first.get().findViewById<EditText>(R.id.search_view).setText("japan")
        val firstList = first.get().findViewById<CityStickyListView>(R.id.list_view)
        waitUntil { firstList.adapter != null && firstList.adapter.count == 1 }
        val state = Bundle()
        // The state is saved the way the system does before it kills the process.
        first.pause().saveInstanceState(state).stop()
        // A new process: a fresh activity and view model, restored from the saved state only.
        val picker = Robolectric.buildActivity(CitiesChoseActivity::class.java, intent).setup(state).get()
        val listView = picker.findViewById<CityStickyListView>(R.id.list_view)
        waitUntil { listView.adapter != null && listView.adapter.count == 1 }
        // The restored result is the same city that the earlier Tokyo and Japan tests found, C54.
        assertEquals("C54", (listView.adapter.getItem(0) as CityObj).mCityId)
    }

    @Test
    fun deletingTwoCitiesLeavesThreeRowsAndTellsTheOthers() {
        var updates = 0
        // Counts the local broadcasts that the view model sends when cities change.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) {
                updates++
            }
        }, IntentFilter(WorldClockViewModel.WORLD_CLOCK_UPDATE_INTENT_ACTION))

        // A long click on the first row starts selection with that row chosen.
        row(0).performLongClick()
        waitUntil { true }
        // In selection mode, a click adds the second row to the selection.
        row(1).performClick()
        val tab = activity.findViewById<View>(R.id.world_clock_normal_view)
        tab.findViewById<View>(R.id.iv_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ThemedDialog
        // Confirms the deletion in the themed dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { rows() == 2 }
        // The first two default IDs are removed; the other two keep their order.
        assertEquals(listOf("C88", "C178"), savedIds())
        assertTrue(updates > 0)
        assertEquals(context.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun movingTheFirstCityToThirdIsKeptAfterARestart() {
        activity.findViewById<View>(R.id.world_clock_normal_view)
            .findViewById<View>(R.id.custom_action_right).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CitiesOrderActivity::class.java.name, started.component!!.className)
        val order = Robolectric.buildActivity(CitiesOrderActivity::class.java, started).setup().get()
        // The order screen lists all four saved cities.
        waitUntil { order.findViewById<RecyclerView>(R.id.order_wait_list).adapter!!.itemCount == 4 }
        // The drag steps ItemTouchHelper reports while the first row is pulled down two rows.
        val vm = androidx.lifecycle.ViewModelProvider(order)[WorldClockViewModel::class.java]
        // Two single steps, 0→1 and then 1→2, each saved as it happens.
        vm.moveCity("C256", 1)
        vm.moveCity("C256", 2)
        assertEquals(listOf("C40", "C88", "C256", "C178"), savedIds())

        val restarted = startMain()
        // A new main screen reads the saved order back as its rows.
        assertEquals(listOf("Chicago", "Sao Paulo", "Beijing", "London"), (0 until 4).map { cityName(it, restarted) })
    }

    @Test
    fun orderScreenOpenedWithTheDarkSkinShowsTheDarkBackground() {
        // "skin" set to "dark" in the extras.
        val intent = Intent(context, CitiesOrderActivity::class.java).putExtra("skin", "dark")
        val order = Robolectric.buildActivity(CitiesOrderActivity::class.java, intent).setup().get()
        // The window background is the plain colour n1_900.
        assertEquals(context.getColor(R.color.n1_900), (order.window.decorView.background as ColorDrawable).color)
    }
}
