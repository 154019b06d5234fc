/*
 * Hosts the four clock tabs in a ViewPager driven by a BottomNavigationView, and
 * viewModel.liveData holds the selected tab index that every path reads and writes. onCreate picks
 * the starting tab from saved state, then the launch intent, then the index saved in onPause. It
 * then builds the pager and the navigation bar, which both need liveData to be set already. Taps
 * on the bottom bar, onNewIntent and onResume update liveData and the selected item, and the
 * item-selected listener moves the pager. Startup also stores a home time zone once and either
 * shows a consent dialog or requests permissions, and the bar's size follows the display type and
 * multi-window mode.
 */
package com.motorola.cn.deskclock

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.consent.CtaDialog
import prefs.PrefsManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.motorola.cn.deskclock.anim.animlogic.BaseAnimLogic
import com.motorola.cn.deskclock.utils.ActivityUtil
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.PermissionUtil
import com.motorola.cn.deskclock.utils.DialogHelper
import com.motorola.cn.deskclock.utils.StatusBarUtil
import com.motorola.cn.deskclock.utils.SystemUiUtils
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import java.util.TimeZone

/**
 * Main activity hosting the alarm, world clock, stopwatch and timer tabs.
 */
@AndroidEntryPoint(BaseActivity::class)
class DeskClock : Hilt_DeskClock(), TabLayout.OnTabSelectedListener {
    /**
     * Its liveData holds the selected tab index, 0 to 3. The methods below unwrap it with !!, so
     * it must be set before setupViewPager and before any later lifecycle callback.
     */
    val viewModel: DeskClockViewModel by viewModels()

    private var viewPager: ViewPager? = null
    private var pagerAdapter: CityViewModel? = null
    val topView: View? = null
    /**
     * Set only when the consent dialog is created; onDestroy and DeskClockDialogCallback.onDecline
     * dismiss it.
     */
    internal var exitDialog: CtaDialog? = null
        private set
    private var statusBarView: View? = null
    private var bottomNavigationView: BottomNavigationView? = null
    /**
     * Shown and hidden through showNavigationLayout and hideNavigationLayout, which other classes
     * can call.
     */
    var navigationLayout: View? = null
        private set
    private var previousPosition = -1
    private var currentPosition = -1

    @SuppressLint("PrivateResource")
    override fun onCreate(icicle: Bundle?) {
        ActivityUtil.configureStatusBarStyle(this)

        super.onCreate(icicle)
        this.setContentView(R.layout.activity_desk_clock)
        DeviceUtils.logcatDisplayMetrics(this)
        navigationLayout = findViewById(R.id.navigation_layout)
        bottomNavigationView = findViewById(R.id.navigation_view)
        bottomNavigationView?.itemIconTintList = null
        // Runs both for taps and for programmatic selectedItemId changes. It first passes the
        // outgoing tab to setDisplayMode, then stores the new index and moves the pager without
        // animation. Returning false for an unknown item id leaves the bar's selection unchanged.
        bottomNavigationView?.setOnItemSelectedListener { item ->
            if (viewModel.liveData.value != null) {
                viewModel.setDisplayMode(viewModel.liveData.value!!)
            }
            val id = item.itemId
            if (id == R.id.alarm_tab) {
                viewModel.liveData.value = TAB_ALARM
                viewPager?.setCurrentItem(viewModel.liveData.value!!, false)
                return@setOnItemSelectedListener true
            } else if (id == R.id.world_clock_tab) {
                viewModel.liveData.value = TAB_WORLD_CLOCK
                viewPager?.setCurrentItem(viewModel.liveData.value!!, false)
                return@setOnItemSelectedListener true
            } else if(id == R.id.stopwatch_tab) {
                viewModel.liveData.value = TAB_STOPWATCHES
                viewPager?.setCurrentItem(viewModel.liveData.value!!, false)
                return@setOnItemSelectedListener true
            } else if(id == R.id.timer_tab) {
                viewModel.liveData.value = TAB_TIMER
                viewPager?.setCurrentItem(viewModel.liveData.value!!, false)
                return@setOnItemSelectedListener true
            } else {
                return@setOnItemSelectedListener false
            }
        }
        statusBarView = findViewById(R.id.status_bar)
        // Collapses the status bar placeholder view to zero height.
        statusBarView?.layoutParams?.height = 0

        // Verify if return from last exit state.
        // Use the index from savedInstanceState if we are recreating.
       val index = icicle?.getInt(DESK_CLOCK_TO_SELECT_TAB_INDEX, -2)
        Logger.log("DeskClock------>onCreate","DeskClock: $index")
        // On a fresh start, an intent extra other than -1 wins, then the world clock action, then
        // the tab saved by onPause, which defaults to TAB_WORLD_CLOCK. For example, an extra of 2
        // opens the stopwatch tab even if onPause last stored 0.
        if (index == null || index == -2) {
              Logger.log("DeskClock------>onCreate","DeskClock: ${intent.getIntExtra(
                  DESK_CLOCK_TO_SELECT_TAB_INTENT,
                  -1
              )}")

            if(intent.getIntExtra(DESK_CLOCK_TO_SELECT_TAB_INTENT, -1)!= -1) {
                viewModel.liveData.value = intent.getIntExtra(
                    DESK_CLOCK_TO_SELECT_TAB_INTENT,
                    TAB_WORLD_CLOCK
                )
            }else {
                Logger.log("DeskClock------>onCreate", "intent.action: ${intent.action}")
                if (ACTION_WORLD_ACTIVITY == intent.action) {
                    Logger.log("DeskClock------>onCreate", "intent.action1111")
                    viewModel.liveData.value = TAB_WORLD_CLOCK
                } else {
                    Logger.log("DeskClock------>onCreate", "intent.action222")
                    viewModel.liveData.value = viewModel.preferences.getInt(
                        DESK_CLOCK_DESTORY_SELECT_TAB_INDEX,
                        TAB_WORLD_CLOCK
                    )
                }
            }
        } else {
            // On recreation, the tab saved by onSaveInstanceState is restored.
            viewModel.liveData.value = index
        }
        // Keep this activity portrait
        if (!DeviceUtils.isCliDisplay(this)) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Must follow the liveData assignments above, because setupViewPager unwraps
        // liveData.value with !!.
        setupViewPager()
        initHomeTimeZone()

        showStartupDialogIfNeeded()
        adjustBottomNavigation()
    }

    @SuppressLint("PrivateResource")
    private fun adjustBottomNavigation() {
        bottomNavigationView?.let {
            // The cast requires the bar's parent to be a RelativeLayout; any other parent throws
            // ClassCastException.
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            if (DeviceUtils.isCliDisplay(this)) {
                Logger.log("DeskClock------>initSmallView", "initSmallView")
                layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.cli_desk_clock_tab_out_height)
                it.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_UNLABELED
                it.itemPaddingTop = 0
                it.itemPaddingBottom = 0
                // icon size
                it.itemIconSize =
                    resources.getDimensionPixelSize(R.dimen.desk_tab_layout_cli_img_size)
                // active indicator height
                it.itemActiveIndicatorHeight =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_height_cli)
                // active indicator width
                it.itemActiveIndicatorWidth =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_width_cli)
            } else {
                if (isMultiWindowNormalMode) {
                    layoutParams.height =
                        resources.getDimensionPixelSize(R.dimen.small_desk_clock_tab_out_height)
                    it.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_UNLABELED
                    it.itemPaddingTop = 0
                    it.itemPaddingBottom = 0
                    // icon size
                    it.itemIconSize = resources.getDimensionPixelSize(R.dimen.dp_20)
                    // active indicator height
                    it.itemActiveIndicatorHeight =
                        resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_height_small)
                    // active indicator width
                    it.itemActiveIndicatorWidth =
                        resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_width_small)
                } else {
                    layoutParams.height =
                        resources.getDimensionPixelSize(R.dimen.bottom_navi_view_height)
                    it.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
                    // icon size
                    it.itemIconSize = resources.getDimensionPixelSize(R.dimen.dp_24)
                    // padding top
                    it.itemPaddingTop =
                        resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_padding_top)
                    // padding bottom
                    it.itemPaddingBottom =
                        resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_padding_bottom)

                    // active indicator height
                    it.itemActiveIndicatorHeight =
                        resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_height)

                    // active indicator width
                    it.itemActiveIndicatorWidth =
                        resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_width)
                }
            }
        }
    }

    private fun setupViewPager() {

        pagerAdapter = CityViewModel(this)
        viewPager = findViewById(R.id.desk_clock_pager)
        // A limit of 3 keeps all four pages attached, so switching tabs does not rebuild their
        // views.
        viewPager?.offscreenPageLimit = 3
        viewPager?.accessibilityDelegate = null
        viewPager?.adapter = pagerAdapter
        viewPager?.setCurrentItem(viewModel.liveData.value!!, false)

        // Setting selectedItemId runs the item-selected listener, which calls setDisplayMode with
        // the current tab and sets the same page again. An index outside 0 to 3 selects the world
        // clock item, and the listener then rewrites liveData to TAB_WORLD_CLOCK.
        bottomNavigationView?.selectedItemId = when (viewModel.liveData.value!!) {
            TAB_ALARM -> R.id.alarm_tab
            TAB_WORLD_CLOCK -> R.id.world_clock_tab
            TAB_STOPWATCHES -> R.id.stopwatch_tab
            TAB_TIMER -> R.id.timer_tab
            else -> R.id.world_clock_tab
        }
    }

    fun hideNavigationLayout() {
        navigationLayout?.visibility = View.GONE
    }


    fun showNavigationLayout() {
        navigationLayout?.visibility = View.VISIBLE
    }

    /**
     * True only in multi-window mode when the UI mode type is normal, so car, desk, television and
     * similar types keep the full bar.
     */
    private val isMultiWindowNormalMode: Boolean
        get() = if (isInMultiWindowMode) {
            val uiModeType =
                resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
            uiModeType == Configuration.UI_MODE_TYPE_NORMAL
        } else {
            false
        }

    /**
     * Saves the current system time zone ID as the home zone only when none is stored. The first
     * launch therefore fixes it, and later changes to the system zone leave it unchanged.
     */
    private fun initHomeTimeZone() {
        val defaultSp = PrefsManager.getInstance(this).getSharedPreferences()
        val homeTimeZone = defaultSp.getString("home_time_zone", "")!!
        if (homeTimeZone.isEmpty()) {
            val timeZoneId = TimeZone.getDefault().id
            //set default save
            val editor = defaultSp.edit()
            editor.putString("home_time_zone", timeZoneId)
            editor.apply()
        }
    }

    /**
     * The index is not used; every page gets dark status bar icons.
     */
    private fun applyPageTheme(index: Int) {
        SystemUiUtils.setDarkStatusIcon(this, true)
    }

    /**
     * The page for the current tab handles back first. The activity's default back handling runs
     * only when that page is missing or returns false.
     */
    override fun onBackPressed() {
        // Let pagerAdapter try to handle the back press.
        if (pagerAdapter != null) {
            val currentPage = pagerAdapter!!.getPage(viewModel.liveData.value!!)
            if (currentPage != null && currentPage.handleBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }


    override fun onTabUnselected(tab: TabLayout.Tab?) {
        Logger.log("DeskClock------>onTabUnselected", "DeskClock tag: ${tab?.tag}")
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Passes the tab held before this call to setDisplayMode and moves the pager to that same tab,
     * and only then updates liveData from the tab's tag. A tag that is null or not one of the four
     * Int constants leaves liveData unchanged.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (viewModel.liveData.value != null) {
            viewModel.setDisplayMode(viewModel.liveData.value!!)
            viewPager?.setCurrentItem(viewModel.liveData.value!!, false)
        }
        Logger.log("DeskClock------>onTabSelected", "DeskClock tag: ${tab?.tag}")
        Logger.log(
            "DeskClock------>onTabSelected",
            "viewModel.mOldSelectedTab: ${viewModel.displayMode}"
        )
        if (tab?.tag == TAB_ALARM) {
            viewModel.liveData.value = TAB_ALARM
        } else if (tab?.tag == TAB_WORLD_CLOCK) {
            viewModel.liveData.value = TAB_WORLD_CLOCK
        } else if (tab?.tag == TAB_STOPWATCHES) {
            viewModel.liveData.value = TAB_STOPWATCHES
        } else if (tab?.tag == TAB_TIMER) {
            viewModel.liveData.value = TAB_TIMER
        }
    }

    /**
     * If privacy has not been accepted, the consent dialog is shown and kept in exitDialog, and
     * permissions wait for DeskClockDialogCallback.onAccept. Otherwise permissions are requested
     * at once.
     */
    private fun showStartupDialogIfNeeded() {
        val prefsManager = PrefsManager.getInstance(this)
        if (!prefsManager.isPrivacyAccepted()) {
            exitDialog =
                DialogHelper.showCtaDialog(this, DeskClockDialogCallback(prefsManager, this))
        } else {
            PermissionUtil.requestPhoneAndNotificationPermissions(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (exitDialog != null && exitDialog!!.isShowing) {
            exitDialog?.dismiss()
        }
        BaseAnimLogic.cancelArcHeaderAnim()
    }

    /**
     * Reapplies the compact or full sizing when multi-window mode changes. Unlike
     * adjustBottomNavigation, it does not check for the CLI display or set the icon size.
     */
    override fun onMultiWindowModeChanged(
        isInMultiWindowMode: Boolean,
        newConfig: Configuration
    ) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        bottomNavigationView?.let {
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            if (isMultiWindowNormalMode) {
                layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.small_desk_clock_tab_out_height)
                it.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_UNLABELED
                it.itemPaddingTop = 0
                it.itemPaddingBottom = 0
                // active indicator height
                it.itemActiveIndicatorHeight =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_height_small)
                // active indicator width
                it.itemActiveIndicatorWidth =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_width_small)
            } else {
                layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_height)

                it.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
                it.itemPaddingTop =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_padding_top)
                it.itemPaddingBottom =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_padding_bottom)
                // active indicator height
                it.itemActiveIndicatorHeight =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_height)

                // active indicator width
                it.itemActiveIndicatorWidth =
                    resources.getDimensionPixelSize(R.dimen.bottom_navi_view_item_active_indicator_width)

            }
        }
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Replacing the stored intent lets onResume's action check see this intent rather than the
        // one that launched the activity.
        intent = newIntent
        Logger.log(
            "DeskClock------>onNewIntent",
            "DeskClock newIntent: ${
                newIntent.getIntExtra(
                    DESK_CLOCK_TO_SELECT_TAB_INTENT,
                    -1
                )
            }"
        )
        // The world clock action wins. Otherwise an extra other than -1 and below 4 is taken, but
        // only while liveData is not -1. For example, an extra of 3 stores TAB_TIMER, and the
        // selection below then moves the pager through the item listener.
        if (ACTION_WORLD_ACTIVITY == newIntent.action) {
            viewModel.liveData.value = TAB_WORLD_CLOCK
        } else if (viewModel.liveData.value != -1
            && newIntent.getIntExtra(DESK_CLOCK_TO_SELECT_TAB_INTENT, -1) != -1
            && newIntent.getIntExtra(DESK_CLOCK_TO_SELECT_TAB_INTENT, -1) < 4
        ) {
            viewModel.liveData.value = newIntent.getIntExtra(
                DESK_CLOCK_TO_SELECT_TAB_INTENT,
                -1
            )
        }

        // Any stored value outside 0 to 3, such as a negative extra that passed the check above,
        // selects the world clock item, and the listener then stores TAB_WORLD_CLOCK.
        bottomNavigationView?.selectedItemId = when (viewModel.liveData.value!!) {
            TAB_ALARM -> R.id.alarm_tab
            TAB_WORLD_CLOCK -> R.id.world_clock_tab
            TAB_STOPWATCHES -> R.id.stopwatch_tab
            TAB_TIMER -> R.id.timer_tab
            else -> R.id.world_clock_tab
        }
    }

    override fun onPause() {
        super.onPause()

        val defaultSp = PrefsManager.getInstance(this).getSharedPreferences()
        val editor = defaultSp.edit()
        // notif_app_open stays false from onPause until the next onResume sets it to true.
        editor.putBoolean("notif_app_open", false)
        // onCreate reads this saved tab on a fresh start when neither saved state nor the intent
        // names a tab.
        editor.putInt(DESK_CLOCK_DESTORY_SELECT_TAB_INDEX, viewModel.liveData.value!!)
        editor.apply()
    }


    override fun onResume() {
        super.onResume()

        // Because onNewIntent keeps the latest intent, this switch to the stopwatch runs on every
        // resume while that intent is current. As in the navigation listener, the outgoing tab
        // goes to setDisplayMode first.
        if ("reset_and_launch_stopwatch" == intent.action) {
            if (viewModel.liveData.value != null) {
                viewModel.setDisplayMode(viewModel.liveData.value!!)
            }
            viewModel.liveData.value = TAB_STOPWATCHES
            bottomNavigationView?.selectedItemId = R.id.stopwatch_tab
        }


        applyPageTheme(viewModel.liveData.value!!)
        val defaultSp = PrefsManager.getInstance(this).getSharedPreferences()
        val editor = defaultSp.edit()
        editor.putBoolean("notif_app_open", true)
        editor.apply()
        if (!DeviceUtils.isCliDisplay(this)) {
            val currentSystemNavigationMode = StatusBarUtil.getCurrentSystemNavigationMode(this)
            Logger.log(
                "DeskClock------>onResume",
                "currentSystemNavigationMode: $currentSystemNavigationMode"
            )
            // Navigation mode 2 gives the navigation bar the bottom tab bar color; other modes,
            // and the CLI display, use the background color for both bars.
            if (currentSystemNavigationMode == 2) {
                StatusBarUtil.transluentStatusBar(
                    this,
                    this.resources.getColor(R.color.bg),
                    this.resources.getColor(R.color.bottomTabBar)
                )
            } else {
                StatusBarUtil.transluentStatusBar(
                    this,
                    this.resources.getColor(R.color.bg),
                    this.resources.getColor(R.color.bg)
                )
            }
        } else {
            StatusBarUtil.transluentStatusBar(
                this,
                this.resources.getColor(R.color.bg),
                this.resources.getColor(R.color.bg)
            )
        }
        SystemUiUtils.updateSystemBars(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.log(
            "DeskClock------>onSaveInstanceState",
            "onSaveInstanceState == " + viewModel.liveData.value!!
        )

        // Stored under the key that onCreate checks first, so a recreated activity returns to this
        // tab ahead of intent extras and saved preferences.
        outState.putInt(DESK_CLOCK_TO_SELECT_TAB_INDEX, viewModel.liveData.value!!)
    }

    companion object {
        /**
         * The four tab values are also the ViewPager page positions, and they are the values
         * stored in liveData, intents and preferences.
         */
        const val TAB_ALARM = 0
        const val TAB_WORLD_CLOCK = 1
        const val TAB_STOPWATCHES = 2
        const val TAB_TIMER = 3
        const val DESK_CLOCK_TO_SELECT_TAB_INDEX = "index"
        const val DESK_CLOCK_TO_SELECT_TAB_INTENT = "deskclock.select.tab"
        const val DESK_CLOCK_DESTORY_SELECT_TAB_INDEX = "deskclock.select.tab.destory"
        const val ACTION_WORLD_ACTIVITY =
            "com.motorola.cn.deskclock.worldclock.VIEW_WORLD_CLOCK_LIST"
    }

}
