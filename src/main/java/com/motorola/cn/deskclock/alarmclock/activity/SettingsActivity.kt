/*
 * Shows a settings screen whose switches and tip texts mirror stored flags for the power-off
 * alarm, notification display and countdown ring, and writes each change back to preferences.
 * onCreate loads `preferences`, picks the layout, then calls initToolbar and setDefaultData, which
 * read the views and fields set up before them. The power-off and notification toggles also start
 * background coroutines that apply the new value to every alarm instance or to the notification
 * state. Choosing a ring runs from the row click through an optional consent dialog to
 * openRingChooser, then back through onActivityResult to handleRingtonePicked, which stores the
 * pick and refreshes the summary.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import prefs.PrefsManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.motorola.cn.deskclock.BaseActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.AlarmNoiseHelper
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.uitls.ActivityUtil2
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.uitls.PowerOffFeature
import com.motorola.cn.deskclock.timer.TimerRingModeUtils
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.DialogHelper
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.ToastUtil
import logging.DebugLog
import logging.Logger
import prefs.AlarmClockPreferences
import repository.AlarmRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate before setDefaultData and read later from the power-off coroutine; while
     * null, that coroutine reschedules nothing.
     */
    private var alarmStore: AlarmRepository? = null
    private var appBarLayout: AppBarLayout? = null
    private var actionBarDivider: View? = null
    private var audioManager: AudioManager? = null
    private var countdownRingsChooseInfo: TextView? = null
    private var countdownRingsChooseLayout: RelativeLayout? = null
    private var countdownRingsSwitch: SwitchMaterial? = null
    private var powerOffAlarmInfo: TextView? = null
    private var powerOffAlarmSwitch: SwitchMaterial? = null
    /**
     * Store from PrefsManager that holds the timer ring keys: timer_ring_uri, timer_ring_type and
     * timer_ring_switch. The power-off and notification flags live in the separate
     * AlarmClockPreferences store.
     */
    private var preferences: SharedPreferences? = null
    private var scrollView: NestedScrollView? = null
    private var showNotifInfo: TextView? = null
    private var showNotifSwitch: SwitchMaterial? = null
    private var vibrateEntryLayout: RelativeLayout? = null

    /**
     * On a CLI display without all-files access, shows a toast and returns without launching
     * anything. Otherwise it passes the stored ring URI and type to RingChooseActivity, defaulting
     * to "" and 1 when the keys are missing.
     */
    private fun openRingChooser() {
        if (!Environment.isExternalStorageManager() && DeviceUtils.isCliDisplay(this)) {
            ToastUtil.showToastResource(this, R.string.cli_timer_permission_diss_tips, 1)
            return
        }
        val sharedPreferences = preferences
        // If `preferences` is still null, both extras carry null instead of the defaults.
        val str = if (sharedPreferences != null) sharedPreferences.getString("timer_ring_uri", "") else null
        val sharedPreferences2 = preferences
        val num = if (sharedPreferences2 != null) Integer.valueOf(
            sharedPreferences2.getInt(
                "timer_ring_type",
                1
            )
        ) else null
        val intent = Intent()
        intent.setClass(this, RingChooseActivity::class.java)
        intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", str)
        intent.putExtra("com.motorola.cn.deskclock.extra.ringtone.existing.type", num)
        intent.putExtra("om.motorola.cn.deskclock.extra.ringtone.use.type", 2)
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1)
    }

    /**
     * Must run after setContentView, since it looks up the toolbar views. The app bar starts
     * collapsed on a CLI display and expanded otherwise, and the navigation icon closes the
     * screen.
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.tool_bar) as Toolbar
        toolbar.setNavigationOnClickListener { finish() }
        appBarLayout = findViewById(R.id.app_bar_layout)
        val collapsingToolbarLayout = findViewById<View?>(R.id.collapsing_layout) as CollapsingToolbarLayout?
        collapsingToolbarLayout?.setCollapsedTitleTextAppearance(R.style.CommonCountdownCollapseTitleStyle)
        collapsingToolbarLayout?.setExpandedTitleTextAppearance(R.style.CommonCountdownExpandTitleStyle)
        actionBarDivider = findViewById(R.id.action_bar_divider_view)
        if (DeviceUtils.isCliDisplay(this)) {
            val appBarLayout2 = appBarLayout
            if (appBarLayout2 != null) {
                appBarLayout2.setExpanded(false)
            }
        } else {
            val appBarLayout3 = appBarLayout
            if (appBarLayout3 != null) {
                appBarLayout3.setExpanded(true)
            }
        }
    }

    /**
     * Reads the picked URI and type from the result, with type 0 if absent, and saves both under
     * the same keys openRingChooser and setDefaultData read. The next chooser launch therefore
     * starts from this pick.
     */
    private fun handleRingtonePicked(intent: Intent) {
        val sharedPreferences = PrefsManager.getInstance(this).prefs
        val pickedRingtoneUri = intent.getStringExtra("android.intent.extra.ringtone.PICKED_URI")
        val pickedRingtoneType = intent.getIntExtra(
            "com.motorola.cn.deskclock.extra.ringtone.picked.type",
            0
        )
        // "null" marks a silent ringtone
        val ringTitle: String = if ("null" == pickedRingtoneUri) {
            resources.getString(R.string.silent_alarm_summary)
        } else {
            // A throwaway Alarm carries only the URI and type so getRingTitle can build a title.
            // Nothing is saved to the alarm database here.
            val bean = Alarm()
            bean.ringtone = pickedRingtoneUri
            bean.ringtoneType = pickedRingtoneType
            AlarmNoiseHelper.getRingTitle(this, pickedRingtoneUri, bean, false)
        }
        // The store is saved before the summary text changes. For the silent marker, the literal
        // "null" string is what gets stored.
        sharedPreferences.edit()?.putString("timer_ring_uri", pickedRingtoneUri)
            ?.putInt("timer_ring_type", pickedRingtoneType)?.apply()
        countdownRingsChooseInfo?.text = ringTitle
    }

    /**
     * Binds every settings row and gives each switch its stored state before attaching its change
     * listener. Because of that order, the initial isChecked assignments write nothing and start
     * no rescheduling.
     */
    private fun setDefaultData() {
        if (audioManager == null) {
            val systemService = getSystemService(Context.AUDIO_SERVICE)
            audioManager = systemService as AudioManager
        }
        powerOffAlarmSwitch = findViewById<View>(R.id.switch_poweroff_alarm) as SwitchMaterial
        powerOffAlarmInfo = findViewById<View>(R.id.textView_poweroff_alarm_info) as TextView
        showNotifSwitch = findViewById<View>(R.id.switch_show_notif) as SwitchMaterial
        showNotifInfo = findViewById<View>(R.id.textView_show_notif_info) as TextView
        val prefs = AlarmClockPreferences.getInstance(this)?.prefs
        // A missing key counts as on, both here and in the row click handler.
        val powerOffAlarmOn = prefs?.getBoolean("poweroff_alarm", true)
        val switch = powerOffAlarmSwitch!!
        switch.isChecked = powerOffAlarmOn!!
        if (powerOffAlarmOn) {
            powerOffAlarmInfo!!.setText(R.string.poweroff_alarm_open_tips)
        } else {
            powerOffAlarmInfo!!.setText(R.string.poweroff_alarm_close_tips)
        }
        val showNotifOn = prefs!!.getBoolean("show_notif", true)
        val switch2 = showNotifSwitch!!
        switch2.isChecked = showNotifOn
        if (showNotifOn) {
            showNotifInfo!!.setText(R.string.show_notif_open_tips)
        } else {
            showNotifInfo!!.setText(R.string.show_notif_close_tips)
        }
        // The row is shown only when PowerOffFeature reports the feature enabled. The switch state
        // and listeners are set up either way.
        val powerOffAlarmLayout =
            findViewById<View>(R.id.layout_poweroff_alarm) as RelativeLayout
        if (PowerOffFeature.INSTANCE.isPowerOffAlarmEnabled()) {
            powerOffAlarmLayout.visibility = View.VISIBLE
        } else {
            powerOffAlarmLayout.visibility = View.GONE
        }
        // Flips the switch from the stored value rather than the switch state. The listener
        // persists every change, so the two agree, and the new isChecked value fires the listener
        // below. The click also collapses the app bar.
        powerOffAlarmLayout.setOnClickListener {
            val storedOn = prefs.getBoolean("poweroff_alarm", true)
            powerOffAlarmSwitch!!.isChecked = !storedOn
            val v5: AppBarLayout? = appBarLayout
            if (v5 != null) {
                v5.setExpanded(false)
            }
        }
        // Saves the flag first, then walks all alarm instances on a coroutine, scheduling or
        // cancelling the power-off alarm for each. The tip text is updated at once and does not
        // wait for that loop.
        powerOffAlarmSwitch!!.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("poweroff_alarm", isChecked).apply()
            GlobalScope.launch {
                val list = alarmStore?.getAllInstances()
                if (list != null) {
                    for (alarmInstance in list) {
                        if (isChecked) {
                            DebugLog.log("SettingsActivity", false, "setting poweroff on")
                            AlarmUtils.schedulePowerOffAlarm(this@SettingsActivity, alarmInstance)
                        } else {
                            DebugLog.log("SettingsActivity", false, "setting poweroff off")
                            AlarmUtils.cancelPowerOffAlarm(this@SettingsActivity, alarmInstance)
                        }
                    }
                }
            }
            if (isChecked) {
                powerOffAlarmInfo!!.setText(R.string.poweroff_alarm_open_tips)
            } else {
                powerOffAlarmInfo!!.setText(R.string.poweroff_alarm_close_tips)
            }
        }
        val showNotifLayout =
            findViewById<View>(R.id.layout_show_notif) as RelativeLayout
        showNotifLayout.setOnClickListener {
            val storedOn = prefs.getBoolean("show_notif", true)
            showNotifSwitch!!.isChecked = !storedOn
        }
        // Same pattern as the power-off switch: save, then enable or disable notification display
        // on a coroutine, then update the tip at once.
        showNotifSwitch!!.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("show_notif", isChecked).apply()
            GlobalScope.launch {
                if (isChecked) {
                    AlarmInstanceManager.enableShowNotif(this@SettingsActivity)
                } else {
                    AlarmInstanceManager.disableShowNotif(this@SettingsActivity)
                }
            }
            if (isChecked) {
                showNotifInfo!!.setText(R.string.show_notif_open_tips)
            } else {
                showNotifInfo!!.setText(R.string.show_notif_close_tips)
            }
        }
        (findViewById<View>(R.id.layout_countdown_rings_switch) as RelativeLayout)
            .setOnClickListener {
                // Tapping the row toggles the switch from the stored timer_ring_switch value,
                // which defaults to true. The lambda reads countdownRingsSwitch at click time, so
                // assigning it further down is enough.
                val timerRingOn = preferences!!.getBoolean("timer_ring_switch", true)
                countdownRingsSwitch!!.isChecked = !timerRingOn
            }
        val switch3 = findViewById<View?>(R.id.countdown_rings_switch) as SwitchMaterial?
        countdownRingsSwitch = switch3
        if (switch3 != null) {
            // Checked before the listener is attached, so loading the value does not rewrite it.
            switch3.isChecked = preferences!!.getBoolean("timer_ring_switch", true)
        }
        val ringsSwitch: SwitchMaterial? = countdownRingsSwitch
        if (ringsSwitch != null) {
            ringsSwitch.setOnCheckedChangeListener { _, isChecked ->
                preferences!!.edit().putBoolean("timer_ring_switch", isChecked).apply()
            }
        }
        val layout2 =
            findViewById<View?>(R.id.layout_countdown_rings_choose) as RelativeLayout?
        countdownRingsChooseLayout = layout2
        // When the app is in basic-only mode, a consent dialog comes first. Accepting clears
        // basic-only and opens the chooser, and declining does nothing, so the chooser never opens
        // from this row while basic-only is still set.
        layout2?.setOnClickListener {
            val instance = AlarmClockPreferences.getInstance(applicationContext)
            if (instance != null && instance.isBasicOnly) {
                DialogHelper.showCtaDialog(this, object : DialogHelper.DialogCallback {
                    override fun onAccept(which: Int) {
                        AlarmClockPreferences.getInstance(applicationContext)?.setBasicOnly(false)
                        openRingChooser()
                    }

                    override fun onDecline() {}
                })
            } else {
                openRingChooser()
            }
        }
        // Builds the initial summary from the same stored URI and type that handleRingtonePicked
        // writes later.
        val sharedPreferences2 = preferences
        val str = sharedPreferences2?.getString("timer_ring_uri", "")
        val sharedPreferences3 = preferences
        val num =
            if (sharedPreferences3 != null) Integer.valueOf(
                sharedPreferences3.getInt(
                    "timer_ring_type",
                    1
                )
            ) else null
        // "null" marks a silent ringtone
        val ringTitle: String = if ("null" == str) {
            resources.getString(R.string.silent_alarm_summary)
        } else {
            val alarm = Alarm()
            alarm.ringtone = str
            // With no store, the type falls back to 1, the same default used when the key is
            // missing.
            alarm.ringtoneType = num ?: 1
            AlarmNoiseHelper.getRingTitle(this, str, alarm, false)
        }
        countdownRingsChooseInfo = findViewById<View?>(R.id.textView_countdown_rings_choose_info) as TextView?
        countdownRingsChooseInfo?.text = ringTitle
        vibrateEntryLayout =
            findViewById<View?>(R.id.layout_vibrate_entry) as RelativeLayout?
        vibrateEntryLayout?.setOnClickListener {
            startActivity(Intent("com.motorola.intent.action.VIBRATION_SETTINGS"))
        }
        scrollView = findViewById<View?>(R.id.scroll_view) as NestedScrollView?
        scrollView?.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            // The divider under the app bar shows only once the content is scrolled
            actionBarDivider?.visibility =
                if (scrollView!!.scrollY > 0) View.VISIBLE else View.GONE
        })
    }

    /**
     * Only a result for request code 1 with data and result code -1 is handled. Any other result,
     * including one without data, leaves the stored ring and its summary unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == -1 && requestCode == 1 && data != null) {
            handleRingtonePicked(data)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.img_actionbar_left) {
            onBackPressed()
        }
    }

    /**
     * Status bar styling runs before super.onCreate. `preferences` is loaded before
     * setContentView, and alarmStore and the toolbar are ready before setDefaultData.
     * resetTimerRingMode receives the same store that setDefaultData reads afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info("SettingsActivity", "onCreate :: savedInstanceState = $savedInstanceState")
        ActivityUtil2.makeStatusBarTransparent(this)
        SystemUiUtils.setStatusBarColor(this, R.color.bg)
        super.onCreate(savedInstanceState)
        preferences = PrefsManager.getInstance(this).prefs
        setContentView(
            if (DeviceUtils.isCliDisplay(this)) R.layout.settings_cli else R.layout.settings
        )
        alarmStore = AlarmRepository(this)
        initToolbar()
        TimerRingModeUtils.resetTimerRingMode(this, preferences)
        setDefaultData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        Logger.info("SettingsActivity", "onNewIntent :: intent = $intent")
        super.onNewIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item falls through to the default handling.
        if (item.itemId == 16908332) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * A null context is ignored. In basic-only mode the screen opens only after the consent
         * dialog is accepted, which also clears the flag. Otherwise it starts directly from the
         * given context.
         */
        fun start(context: Context?) {
            if (context != null) {
                val instance = AlarmClockPreferences.getInstance(context)
                if (instance != null && instance.isBasicOnly) {
                    DialogHelper.showCtaDialog(context, object : DialogHelper.DialogCallback {
                        override fun onAccept(which: Int) {
                            AlarmClockPreferences.getInstance(context)?.setBasicOnly(false)
                            context.startActivity(
                                Intent(
                                    context,
                                    SettingsActivity::class.java
                                )
                            )
                        }

                        override fun onDecline() {}
                    })
                } else {
                    context.startActivity(
                        Intent(
                            context,
                            SettingsActivity::class.java
                        )
                    )
                }
            }
        }
    }
}
