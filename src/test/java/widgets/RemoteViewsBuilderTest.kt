package widgets

import android.app.Application
import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.FrameLayout
import com.motorola.cn.deskclock.R
import com.motorola.cn.widget.stopWatch.StopWatchInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteViewsBuilderTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Visibility of play, pause and reset in views built for the given state. */
    private fun buttonsFor(state: String): List<Int> {
        val info = StopWatchInfo(app, 7, AppWidgetManager.getInstance(app))
        info.setCurrentState(state)
        val view = RemoteViewsBuilder.build(app, 7, info).apply(app, FrameLayout(app))
        return listOf(R.id.widget_rl_stop_watch_play, R.id.widget_rl_stop_watch_pause,
            R.id.widget_rl_imageView_lap_reset).map { view.findViewById<View>(it)!!.visibility }
    }

    /** Views are rebuilt every full minute while running and on resize; buttons keep the state. */
    @Test
    fun rebuiltViewsKeepTheButtonsOfTheState() {
        // CLICK_STOP is the next expected tap while running: only pause shows.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            buttonsFor("com.motorola.cn.widget.CLICK_STOP"))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE),
            buttonsFor("com.motorola.cn.widget.CLICK_BEGIN"))
    }
}
