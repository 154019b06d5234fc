/*
 * Checks that network use depends on the privacy acceptance, read either from the current flag or
 * from a "display_once" flag stored earlier. The preferences are cleared before each case, so only
 * the state that case writes is present.
 */
package prefs

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsManagerTest {

    @Test
    fun networkIsAllowedOnlyOnceThePrivacyStatementIsAccepted() {
        val manager = PrefsManager.getInstance(RuntimeEnvironment.getApplication())
        // Clears whatever earlier tests in this process stored.
        manager.prefs.edit().clear().commit()
        assertFalse(manager.isPrivacyAccepted)
        assertFalse(manager.isNetworkAllowed)

        // An acceptance stored by an older version under "display_once" still counts.
        manager.prefs.edit().putBoolean("display_once", true).commit()
        assertTrue(manager.isNetworkAllowed)

        // Cleared again so the stored "display_once" flag cannot make the next checks pass.
        manager.prefs.edit().clear().commit()
        manager.setPrivacyAccepted(true)
        assertTrue(manager.isPrivacyAccepted)
        assertTrue(manager.isNetworkAllowed)
    }
}
