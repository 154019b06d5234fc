/*
 * Checks the world-clock cards end to end: a fresh service per test, cities saved through
 * ExampleHost.saveCities, then a card shown at 360dp and read once its first reply has arrived.
 * Assertions read only visible views, so hidden alternate layouts with the same ids do not count.
 * Refresh tests send a broadcast and wait for a second reply, then count requests; the
 * bottom-sheet test follows the card's click into a started activity and drags its dash line.
 */
package com.motorola.plugin.myscreen

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.WorldClockService
import com.motorola.plugin.host.CardHost
import com.motorola.plugin.host.ExampleHost
import com.motorola.plugin.myscreen.views.DashLine
import com.motorola.plugins.ViewTypePlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The world-clock cards, driven the way the launcher host drives them (see ExampleHost). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h900dp")
class WorldClockCardsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val tokyo = CityObj("Tokyo", "Asia/Tokyo", "C54")
    private val london = CityObj("London", "Europe/London", "C178")
    private val paris = CityObj("Paris", "Europe/Paris", "C41")

    private lateinit var service: WorldClockService

    @Before
    fun startService() {
        service = CardHost.startService(app, WorldClockService::class.java)
    }

    /** Its receivers (local broadcasts are process-wide) must not outlive the test. */
    @After
    fun stopService() {
        service.onDestroy()
    }

    private fun show(plugin: ViewTypePlugin, vararg cities: CityObj): CardHost {
        // Saved before connecting, so the card's first reply already reflects this list.
        ExampleHost.saveCities(app, *cities)
        val host = CardHost.connect(app, WorldClockService::class.java)
        host.show(plugin, 360)
        // The card is filled only once a reply arrives, so assertions made before this would see
        // an empty layout.
        CardHost.idleUntil { host.channel.repliesDelivered > 0 }
        return host
    }

    /** The shown views with this id, in layout order. */
    private fun shown(view: View, id: Int): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            // A view is shown only if it and all its ancestors are visible, so returning here
            // drops a whole hidden subtree.
            if (!v.isShown) return
            if (v.id == id) out.add(v)
            // Depth-first, parent before children, which gives layout order.
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /**
     * Every match must be a TextView; another view type with this id makes the cast throw.
     */
    private fun texts(view: View, id: Int) = shown(view, id).map { (it as TextView).text.toString() }

    @Test
    fun defaultCardShowsLocalClockAndSavedCities() {
        val host = show(WorldClockPluginImpl(), tokyo, london)
        assertEquals(21, host.channel.requests[0].getInt("myscreen_ext_cmd"))
        // The local clock comes first, then the saved cities in the order they were saved.
        assertEquals(listOf("Local", "Tokyo", "London"), texts(host.cardView, R.id.city_name))
    }

    @Test
    fun withoutCitiesTheCardShowsItsOneClockLayout() {
        val host = show(WorldClockPluginImpl())
        // With no saved cities, the add-cities view is visible and only the local clock is listed.
        assertTrue(host.cardView.findViewById<View>(R.id.cv_clock_add_cities).isShown)
        assertEquals(listOf("Local"), texts(host.cardView, R.id.city_name))
    }

    @Test
    fun smallAndXLargeCardsShowTheSameCities() {
        val small = show(SmallWorldClockPluginImpl(), tokyo, london)
        assertTrue(CardHost.dump(small.cardView).contains("\"Tokyo\""))
        assertTrue(CardHost.dump(small.cardView).contains("\"London\""))
        val xLarge = show(XlargeWorldClockPluginImpl(), tokyo, london)
        // The extra-large card lists its names under city_address rather than city_name.
        assertEquals(listOf("Local", "Tokyo", "London"), texts(xLarge.cardView, R.id.city_address))
    }

    @Test
    fun addingACityPushesWorldClockChangedAndTheCardShowsThree() {
        val host = show(WorldClockPluginImpl(), tokyo, london)
        // what the app's city chooser does after saving
        ExampleHost.saveCities(app, tokyo, london, paris)
        // A local broadcast, sent after saving, so the refresh it causes reads the three-city
        // list.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.android.deskclock.worldclock.update"))
        CardHost.idleUntil { host.channel.repliesDelivered > 1 }
        assertEquals(listOf("Local", "Tokyo", "London", "Paris"), texts(host.cardView, R.id.city_name))
    }

    @Test
    fun timeTickRefreshesTheCard() {
        val host = show(WorldClockPluginImpl(), tokyo)
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        CardHost.idleUntil { host.channel.repliesDelivered > 1 }
        // One request from showing the card and one from the refresh.
        assertEquals(2, host.channel.requests.size)
    }

    @Test
    fun unlockingTheUserRefreshesTheCard() {
        val host = show(WorldClockPluginImpl(), tokyo)
        app.sendBroadcast(Intent(Intent.ACTION_USER_UNLOCKED))
        CardHost.idleUntil { host.channel.repliesDelivered > 1 }
        assertEquals(2, host.channel.requests.size)
    }

    @Test
    fun cityWithoutDisplayNameFallsBackToItsTimeZone() {
        // app_label holds no "=name|" part
        val host = show(WorldClockPluginImpl(), CityObj("X", "Asia/Tokyo", "app_label"))
        // The saved name "X" is not what the card shows; the timezone appears instead.
        assertEquals(listOf("Local", "Asia/Tokyo"), texts(host.cardView, R.id.city_name))
    }

    @Test
    fun cardOpensTheWorldClockTab() {
        val host = show(WorldClockPluginImpl(), tokyo)
        (host.cardView as android.view.ViewGroup).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.single { it.isShown }.performClick()
        }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.motorola.cn.deskclock.worldclock.VIEW_WORLD_CLOCK_LIST", intent.action)
        // Passes only if some declared activity resolves this action.
        val resolved = app.packageManager.resolveActivity(intent, 0)!!
        assertEquals("com.motorola.cn.deskclock.DeskClock", resolved.activityInfo.name)
    }

    @Test
    fun bottomSheetFromXLargeCardShiftsTheTimesWithTheDashLine() {
        val host = show(XlargeWorldClockPluginImpl(), tokyo, london, paris)
        shown(host.cardView, R.id.card_header_icon).single().performClick()
        var intent = shadowOf(app).nextStartedActivity
        // Skips other started activities; if the queue runs out first, intent is null and the next
        // line fails.
        while (intent != null && intent.action != "com.motorola.myscreenext.action.dialogclock") {
            intent = shadowOf(app).nextStartedActivity
        }
        val info = intent!!.getParcelableExtra<WorldClockInfo>("world_clock_info_bundle")!!
        // The extra holds only the saved cities, without the local clock.
        assertEquals(listOf("Tokyo", "London", "Paris"), info.city.map { it.city_name })

        val sheet = Robolectric.buildActivity(ClockBottomSheetActivity::class.java, intent).setup().get()
        CardHost.idle()
        val location = sheet.findViewById<TextView>(R.id.tv_location_forth)
        assertEquals("Paris", location.text.toString())
        val time = sheet.findViewById<TextView>(R.id.tv_time_first)
        val before = time.text.toString()
        val dash = sheet.findViewById<DashLine>(R.id.dash_line)
        // Dragging a quarter of one clock column must shift the times by 6 hours, so a full column
        // spans 24 hours; with a 400px column the drag is 100px.
        val quarter = sheet.resources.getDimensionPixelSize(R.dimen.card_scroll_clock_each_width) / 4f
        val x = dash.startX + 1
        dash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0))
        dash.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + quarter, 10f, 0))
        dash.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + quarter, 10f, 0))
        fun minutes(s: String) = s.substringBefore(':').toInt() * 60 + s.substringAfter(':').toInt()
        // Adding 1440 before the modulo wraps past midnight: 22:30 before and 04:30 after gives
        // (270 - 1350 + 1440) % 1440 = 360.
        assertEquals(6 * 60, (minutes(time.text.toString()) - minutes(before) + 1440) % 1440)
    }

    @Test
    fun dashLineGivenMoreHeightStaysItsBarHeight() {
        val dash = DashLine(app)
        dash.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        // Given an exact 1000px height, the dash line still measures at its own bar height.
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.dp_72), dash.measuredHeight)
    }
}
