/*
 * Checks that ServiceLauncher still starts a service when the context's plain start throws the
 * background-start IllegalStateException. The wrapper refuses only startService, so the service
 * recorded on the application can have come only through another start method.
 */
package services

import android.app.Application
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceLauncherTest {

    @Test
    fun startRefusedInBackground_fallsBackToForegroundStart() {
        val app = RuntimeEnvironment.getApplication()
        val refusing = object : ContextWrapper(app) {
            override fun startService(service: Intent): ComponentName? =
                throw IllegalStateException("Not allowed to start service: app is in background")
        }
        val intent = Intent("reset_stopwatch").setClassName(app, STOPWATCH_SERVICE)

        ServiceLauncher.launch(refusing, intent)

        // The wrapper forwards other start methods to the app, so the started service is recorded
        // there with its action and class intact.
        val started = shadowOf(app).nextStartedService
        assertEquals("reset_stopwatch", started.action)
        assertEquals(STOPWATCH_SERVICE, started.component!!.className)
    }

    private companion object {
        const val STOPWATCH_SERVICE = "com.motorola.cn.deskclock.stopwatch.StopwatchService"
    }
}
