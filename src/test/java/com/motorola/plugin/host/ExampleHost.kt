package com.motorola.plugin.host

import android.app.Application
import com.motorola.cn.deskclock.data.CityCountReader
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.plugin.WorldClockService
import com.motorola.plugin.aura.stopwatch.StopWatchPluginImpl
import com.motorola.plugin.core.rule.PackageNameRule
import com.motorola.plugin.core.rule.SystemPropRule
import com.motorola.plugin.myscreen.SmallWorldClockPluginImpl
import com.motorola.plugin.myscreen.WorldClockPluginImpl
import com.motorola.plugin.myscreen.XlargeWorldClockPluginImpl
import com.motorola.plugin.venus.CliTimerPluginImpl
import com.motorola.plugins.ViewTypePlugin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import prefs.PrefsManager
import java.io.File

/**
 * Example host (the launcher screen's part, not rebuilt here): shows the three world-clock cards
 * and the three cover-display cards of the app on a phone-sized screen, fed by the app's
 * WorldClockService through core's channel (RemoteServiceChannelImpl), prints each card's views
 * and writes target/plugin-cards/<card>.png. The saved world cities are Tokyo and London.
 * Run: mvn test -Dtest=ExampleHost (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ExampleHost {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        saveCities(app, CityObj("Tokyo", "Asia/Tokyo", "C54"), CityObj("London", "Europe/London", "C178"))
        CardHost.startService(app, WorldClockService::class.java)
        showCard(app, "world_clock_default", WorldClockPluginImpl(), 180)
        showCard(app, "world_clock_small", SmallWorldClockPluginImpl(), 180)
        showCard(app, "world_clock_xlarge", XlargeWorldClockPluginImpl(), 360)
        // the cover-display cards: the timer card, the big timer that replaces it on the devices
        // that select it, and the stopwatch card
        showCard(app, "cover_timer", CliTimerPluginImpl(), 400)
        ShadowBuild.setDevice("arcfox")
        showCard(app, "cover_big_timer", CliTimerPluginImpl(), 700)
        showCard(app, "cover_stopwatch", StopWatchPluginImpl(), 600)
    }

    private fun showCard(app: Application, name: String, plugin: ViewTypePlugin, heightDp: Int) {
        // the rules a card declares on its host, checked by priority before it is shown
        val rules = listOf(PackageNameRule.parse(app.packageName), SystemPropRule.parse("ro.build.type!=none"))
        if (!rules.sortedBy { it.priority }.all { it.match(app) }) {
            println("== $name: its rules keep it off this host")
            return
        }
        val host = CardHost.connectCore(app, WorldClockService::class.java, plugin.javaClass.classLoader!!)
        val view = host.show(plugin, heightDp)
        CardHost.idleUntil { host.channel.repliesDelivered > 0 }
        val png = File("target/plugin-cards/$name.png")
        CardHost.writePng(host.activity, png)
        println("== $name (${host.channel.repliesDelivered} reply) -> $png")
        print(CardHost.dump(view))
        (host.channel as CoreChannel).core.dispose()
    }

    companion object {
        /** The world clock's saved list, as the app keeps it; the first-use defaults are not seeded. */
        fun saveCities(app: Application, vararg cities: CityObj) {
            val prefs = PrefsManager.getInstance(app).getPreferences()
            prefs.edit().putBoolean("wc_first_use", false).commit()
            CityCountReader.save(prefs, cities.associateBy { it.mCityId!! })
        }
    }
}
