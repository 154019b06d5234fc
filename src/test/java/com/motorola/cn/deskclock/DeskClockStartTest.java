/*
 * Robolectric tests that start the main clock screen from a launcher intent and check its bottom
 * tabs, the first-start consent dialog, and how the shown tab is chosen and kept. Each test first
 * sets the privacy flag in the process-wide PrefsManager, since that flag decides whether the
 * consent dialog appears on start. After each start or tap the main looper is idled, so posted
 * work has run before the assertions read the views.
 */
package com.motorola.cn.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.motorola.cn.deskclock.stopwatch.StopWatchFragmentV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class DeskClockStartTest {

    static {
        // Robolectric gives activities the application's context unless asked; the world clock's
        // cover-screen page reads the activity's display while it is built.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume with a visible window. The idle
     * then runs whatever those callbacks posted to the main thread.
     */
    private DeskClock start(Intent intent) {
        DeskClock activity = Robolectric.buildActivity(DeskClock.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, DeskClock.class);
    }

    @Test
    public void startShowsFourTabsAndStopwatchTabShowsStopwatchPage() {
        // Accepted beforehand so that no consent dialog comes up over the tabs.
        PrefsManager.getInstance(context).setPrivacyAccepted(true);
        DeskClock activity = start(launcherIntent());
        BottomNavigationView nav = activity.findViewById(R.id.navigation_view);
        assertEquals(4, nav.getMenu().size());

        // Clicking the menu item's view goes through the navigation's own selection handling.
        // Selecting the menu item programmatically would not do the same.
        nav.findViewById(R.id.stopwatch_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.desk_clock_pager);
        // The tab constants double as ViewPager page indexes.
        assertEquals(DeskClock.TAB_STOPWATCHES, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.stopwatch_tab).isChecked());
        // isShown is only true when the page's view and every ancestor are visible, so this proves
        // the stopwatch page is on screen and not just created.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StopWatchFragmentV2).findFirst().orElse(null);
        assertNotNull(page);
        assertTrue(page.getView().isShown());
    }

    @Test
    public void firstStartShowsConsentDialogAndAcceptStoresIt() {
        // PrefsManager is a process-wide singleton: clear what another test stored.
        PrefsManager.getInstance(context).setPrivacyAccepted(false);
        start(launcherIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // button1 is the id of a dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrefsManager.getInstance(context).isPrivacyAccepted());
        // Forgets the dialogs seen so far, so the check after the second start sees only what that
        // start shows.
        ShadowDialog.reset();
        start(launcherIntent());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void selectTabExtraAndWorldClockActionPickTheTabAndPausedTabComesBack() {
        PrefsManager.getInstance(context).setPrivacyAccepted(true);
        ActivityController<DeskClock> controller = Robolectric.buildActivity(DeskClock.class,
                launcherIntent().putExtra(DeskClock.DESK_CLOCK_TO_SELECT_TAB_INTENT, DeskClock.TAB_TIMER)).setup();
        ViewPager pager = controller.get().findViewById(R.id.desk_clock_pager);
        assertEquals(DeskClock.TAB_TIMER, pager.getCurrentItem());

        // newIntent delivers the world-clock action to the running screen, which switches pages
        // without being rebuilt.
        controller.newIntent(new Intent(DeskClock.ACTION_WORLD_ACTIVITY));
        assertEquals(DeskClock.TAB_WORLD_CLOCK, pager.getCurrentItem());
        controller.pause().stop().destroy();

        // A fresh launcher start with no tab extra comes back on the world-clock page. The last
        // shown tab therefore outlives the destroyed screen.
        DeskClock again = start(launcherIntent());
        pager = again.findViewById(R.id.desk_clock_pager);
        assertEquals(DeskClock.TAB_WORLD_CLOCK, pager.getCurrentItem());
    }
}
