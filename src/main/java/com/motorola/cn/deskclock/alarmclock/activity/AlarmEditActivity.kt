/*
 * Lets the user create a new alarm, or edit one passed in under the "selectedAlarm" extra, then
 * stores it through AlarmViewModel and schedules its next instance. onCreate builds the views,
 * fills the alarm field (a fresh default or the passed one) and snapshots the visible summary
 * texts. hasUnsavedChanges later compares against that snapshot to decide whether Back asks before
 * discarding. The repeat screen (request 2) and the ringtone chooser (request 1) return through
 * onActivityResult, while snooze and label are edited in dialogs; each path writes into the shared
 * alarm and repeatDays fields and refreshes its summary row. The clickable flag lets only one row
 * action start at a time, and a TIME_TICK receiver keeps the time-left text current while the
 * screen is resumed.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.motorola.cn.deskclock.BasePermissionActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.AlarmNoiseHelper
import com.motorola.cn.deskclock.alarmclock.RepeatDays
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.uitls.ActivityUtil2
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.uitls.DayOfWeekUtils
import com.motorola.cn.deskclock.alarmclock.uitls.ShiftAlarmScheduler
import com.motorola.cn.deskclock.alarmclock.widget.DateTimePicker
import com.motorola.cn.deskclock.alarmclock.widget.HomeWatcher
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.FeatureFlags
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.ToastUtil
import com.motorola.myui.R as MyUiR
import app.dialog.ThemedDialog
import logging.DebugLog
import logging.Logger
import app.alarm.db.AlarmInstance
import sound.AlarmSoundPlayer
import prefs.AlarmClockPreferences
import prefs.RepeatDaysConstants
import clock.viewmodel.AlarmViewModel
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener for every tappable row and action-bar icon, DateTimePicker's
 * change callback to follow the time wheel, and HomeWatcher's callback to close open dialogs when
 * Home is pressed.
 */
class AlarmEditActivity : BasePermissionActivity(), View.OnClickListener,
    DateTimePicker.OnDateTimeChangedListener, HomeWatcher.OnHomePressedListener {

    /**
     * The alarm being edited; it is null only before initAlarmData runs and after onDestroy. Every
     * editor on this screen writes into this object, and the save click stores it as it stands.
     */
    private var alarm: Alarm? = null
    private var alarmTimeText: TextView? = null
    /**
     * Concatenation of the five summary texts captured by saveOriginalState; hasUnsavedChanges
     * builds the same concatenation again and compares it with this one.
     */
    private var originalText: String? = null
    private var originalVibrate: Boolean = false
    /**
     * Codes returned by getRepeatTypeCode for the daysOfWeek-based repeat type 0. initRepeatTypes
     * may swap the workday and custom codes, so compare against these fields rather than against
     * literal numbers.
     */
    private var onceType: Int = 0
    private var everyDayType: Int = 1
    private var workdayType: Int = 2
    private var customType: Int = 3
    /**
     * Parsed shift data for repeat type 7. It is set from the repeat screen's result or parsed
     * from alarm.shiftSystemJson in updateRepeatText, and openRepeatSettings sends it back to the
     * repeat screen.
     */
    private var shiftData: ShiftSystemActivity.ShiftSystemData? = null
    /**
     * Which rest pattern applies to the current week for repeat type 5, as worked out by
     * updateRepeatText from the week parity; openRepeatSettings forwards it to the repeat screen.
     */
    private var oneOrTwoDaysOffType: Int = 0
    /**
     * Bit set of repeat days edited on this screen. It is copied into alarm.daysOfWeek only when
     * the save icon is clicked, so the alarm keeps its stored days until then.
     */
    private var repeatDays: RepeatDays? = null

    private var titleText: TextView? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var actionBarDivider: View? = null

    private var repeatLayout: RelativeLayout? = null
    private var repeatText: TextView? = null

    private var ringtoneLayout: RelativeLayout? = null
    private var ringtoneText: TextView? = null

    private var remarkText: TextView? = null
    private var remarkLayout: RelativeLayout? = null

    private var memoEdit: EditText? = null
    private var memoReminderText: TextView? = null
    private var labelEdit: EditText? = null
    private var labelReminderText: TextView? = null
    private var doneText: TextView? = null
    private var doneIcon: ImageView? = null

    private var sleepModeLayout: RelativeLayout? = null
    private var sleepModeText: TextView? = null

    private var timePicker: DateTimePicker? = null
    /**
     * True when an existing alarm was passed in; it decides between updateExistingAlarm and
     * saveNewAlarm when saving.
     */
    private var isEdit: Boolean = false
    /**
     * 1-based weekday positions in the order the current language lists them, as returned by
     * DayOfWeekUtils.getDayOrder.
     */
    private lateinit var mWeekDayOrderByLanguage: IntArray

    private var giveUpDialog: ThemedDialog? = null

    private var viewModel: AlarmViewModel? = null
    private var scrollView: ScrollView? = null
    /**
     * Read from the "isOpenFromOtherApps" extra; when true, saving sets no hour and minute result
     * for the caller.
     */
    private var openedFromOtherApps = false
    /**
     * Gate for onClick. Each accepted click clears it, and it comes back on onResume, on dialog
     * dismissal, on the inline label panel's done and close buttons, or when the ringtone chooser
     * is refused. Without it a quick second tap could open a second dialog or start a second
     * screen.
     */
    private var clickable: Boolean = true

    private var homeWatcher: HomeWatcher? = null

    /**
     * Tracks registration so onResume and onPause can pair register and unregister calls without
     * registering twice or unregistering a receiver that is not registered, which throws.
     */
    private var receiverRegistered = false
    /**
     * Refreshes the time-left text once a minute while it is registered, that is between onResume
     * and onPause.
     */
    private val timeTickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateAlarmTimeText()
        }
    }

    companion object {
        /**
         * Shared by all instances of the activity; each onCreate overwrites the seven slots with
         * localized weekday names in language order.
         */
        private val weekdayNames = arrayOfNulls<String>(7)
    }

    /**
     * The order of steps matters. initViews must run before initAlarmData, updateAlarmTimeText and
     * updateRemindLaterText, because they dereference the views with !!. saveOriginalState must
     * follow every text update so the baseline matches what the user first sees. The status bar is
     * styled before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityUtil2.makeStatusBarTransparent(this)
        SystemUiUtils.setStatusBarColor(this, R.color.bg)
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // A missing or null extra means a new alarm; initAlarmData branches on this.
        alarm = extras?.get("selectedAlarm") as Alarm?
        openedFromOtherApps = intent.getBooleanExtra("isOpenFromOtherApps", false)

        initRepeatTypes()
        initViews()
        mWeekDayOrderByLanguage = DayOfWeekUtils.getDayOrder()
        val stringArray = resources.getStringArray(R.array.weekday_names)
        // getDayOrder gives 1-based positions, so each one is shifted down by one to index the
        // resource array. For example, an order that starts with 2 puts weekday_names[1] into slot
        // 0.
        for (i in 0 until RepeatDaysConstants.getWeekDays().size) {
            weekdayNames[i] = stringArray[mWeekDayOrderByLanguage[i] - 1]
        }
        // HomeWatcher reports Home presses to onHomePressed, which closes open dialogs; the
        // watcher is stopped in onDestroy.
        homeWatcher = HomeWatcher(this)
        homeWatcher!!.setOnHomePressedListener(this)
        homeWatcher!!.startWatch()
        initAlarmData()
        updateAlarmTimeText()
        updateRemindLaterText()
        // Attached only now, so the setCurrentHour and setCurrentMinute calls made while loading
        // the alarm cannot reach onDateTimeChanged.
        timePicker!!.setOnDateTimeChangedListener(this)
        saveOriginalState()
        // The view model is used only by saveNewAlarm and updateExistingAlarm, so it is enough to
        // create it at the end of onCreate.
        val aviewModelFactory = AlarmViewModel.AlarmViewModelFactory(this)
        viewModel = ViewModelProvider(this, aviewModelFactory).get(AlarmViewModel::class.java)
    }

    /**
     * Sets the codes that getRepeatTypeCode returns from the repeat option array in use. With
     * repeat_content, workday is 2 and custom is 3; with repeat_content_cannot_use_net the two are
     * swapped.
     */
    private fun initRepeatTypes() {
        onceType = 0
        everyDayType = 1
        val repeatArrayRes = getDefaultRepeatArrayRes()
        if (repeatArrayRes == R.array.repeat_content) {
            workdayType = 2
            customType = 3
        } else if (repeatArrayRes == R.array.repeat_content_cannot_use_net) {
            workdayType = 3
            customType = 2
        }
    }

    /**
     * Wires the action bar. Both icons go through onClick: the left one finishes the screen and
     * the right one saves.
     */
    private fun initActionBar() {
        val actionBar = findViewById<View>(R.id.actionbar_title) as TextView
        titleText = actionBar
        actionBar.setText(R.string.edit_alarm_title)

        val leftIconView = findViewById<View>(R.id.img_actionbar_left) as ImageView
        leftIcon = leftIconView
        leftIconView.setOnClickListener(this)

        val rightIconView = findViewById<View>(R.id.ig_actionbar_right) as ImageView
        rightIcon = rightIconView
        rightIconView.visibility = View.VISIBLE
        rightIcon!!.setOnClickListener(this)
        actionBarDivider = findViewById(R.id.action_bar_divider_view)
        scrollView = findViewById(R.id.scroll_view)
        // the divider under the action bar only shows once the content is scrolled
        scrollView?.setOnScrollChangeListener { _, _, _, _, _ ->
            actionBarDivider?.visibility =
                if (scrollView!!.scrollY > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Has two paths. With no alarm passed in, it builds a default Alarm with the default alarm
     * sound and sets its time from the intent extras or the clock. Otherwise it loads the passed
     * alarm into the views. In both cases the ringtone title is resolved off the main thread.
     */
    private fun initAlarmData() {
        if (alarm == null) {
            isEdit = false
            repeatDays = RepeatDays(0)

            // RingtoneManager.getDefaultUri(4) is the default alarm sound URI, since
            // RingtoneManager.TYPE_ALARM is 4.
            alarm = Alarm(
                -1, 0, 0, 0, 1, 0, 0,
                "", RingtoneManager.getDefaultUri(4).toString(), 0,
                0, 1, 0, 0,
                System.currentTimeMillis(), 1, 10, 0, 10, 0, 1, 1,
                "", 0, 0L, 0L, 0, 0, 5
            )

            AlarmClockPreferences.getInstance(this)?.prefs
            alarm!!.alertType = 1
            Logger.log(
                "AlarmEditActivity",
                "add  alarm!!.ringtone === ${alarm!!.alert}"
            )

            // The ringtone title lookup runs on Dispatchers.IO, and only the view update is posted
            // to the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                val alert = alarm!!.alert
                val alarmNoiseText =
                    if (Uri.EMPTY.toString() == alert) resources.getString(R.string.silent_alarm_summary)
                    else AlarmNoiseHelper.getRingtoneTitle(this@AlarmEditActivity, alert, alarm, true)!!
                CoroutineScope(Dispatchers.Main).launch {
                    // Skips the update if onDestroy has cleared the alarm or the user picked
                    // another ringtone in the meantime. If nothing had changed before the title
                    // arrived, the baseline is taken again afterwards, so the late title does not
                    // count as an unsaved edit.
                    if (alarm != null && alarm!!.alert == alert) {
                        val unchanged = !hasUnsavedChanges()
                        ringtoneText!!.text = alarmNoiseText
                        if (unchanged) saveOriginalState()
                    }
                }
            }
            titleText!!.setText(R.string.edit_alarm_title)
            // Runs after the default Alarm exists because it writes that alarm's time fields.
            initDefaultTime()
        } else {
            isEdit = true
            titleText!!.setText(R.string.edit_alarm)
            Logger.log(
                "AlarmEditActivity",
                "update  alarm!!.ringtone === ${alarm!!.alert}"
            )
            loadAlarmForEdit(alarm!!)
        }
    }

    private fun getDefaultRepeatArrayRes(): Int {
        return R.array.repeat_content
    }

    /**
     * Uses the "initialHour" and "initialMinute" extras when they are 0 or more, and the current
     * time otherwise. The snooze time is the alarm time plus snoozeInterval minutes, with Calendar
     * handling the day wrap: 23:55 with a 10-minute interval gives a snooze time of 00:05.
     */
    private fun initDefaultTime() {
        val initialHour = intent.getIntExtra("initialHour", -1)
        val initialMinute = intent.getIntExtra("initialMinute", -1)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        if (initialHour >= 0) {
            calendar.set(Calendar.HOUR_OF_DAY, initialHour)
        }
        if (initialMinute >= 0) {
            calendar.set(Calendar.MINUTE, initialMinute)
        }
        alarm!!.hour = calendar.get(Calendar.HOUR_OF_DAY)
        alarm!!.minutes = calendar.get(Calendar.MINUTE)
        calendar.add(Calendar.MINUTE, alarm!!.snoozeInterval)
        alarm!!.snoozeHour = calendar.get(Calendar.HOUR_OF_DAY)
        alarm!!.snoozeMinute = calendar.get(Calendar.MINUTE)
        timePicker!!.setCurrentHour(alarm!!.hour)
        timePicker!!.setCurrentMinute(alarm!!.minutes)
    }

    /**
     * Picks the layout by DeviceUtils.isCliDisplay. Both layouts must contain every id looked up
     * here, because the casts fail on a missing view.
     */
    private fun initViews() {

        val layoutResId = (
                if (DeviceUtils.isCliDisplay(this)) R.layout.alarm_edit_layout_in_cli
                else R.layout.alarm_edit_layout)
        setContentView(layoutResId)
        initActionBar()
        repeatLayout = findViewById<View>(R.id.alarm_edit_repeat_layout) as RelativeLayout
        repeatText = findViewById<View>(R.id.repeat_intro) as TextView
        repeatLayout!!.setOnClickListener(this)
        ringtoneLayout = findViewById<View>(R.id.alarm_edit_rington_layout) as RelativeLayout
        ringtoneText = findViewById<View>(R.id.ringtone_intro) as TextView
        ringtoneLayout!!.setOnClickListener(this)
        timePicker = findViewById<View>(R.id.dateTimePicker) as DateTimePicker
        sleepModeLayout = findViewById<View>(R.id.alarm_edit_sleep_mode_layout) as RelativeLayout
        sleepModeLayout!!.setOnClickListener(this)
        sleepModeText = findViewById<View>(R.id.tv_sleep_mode) as TextView
        val snoozeDurations = resources.getStringArray(R.array.snooze_interval)
        // Placeholder snooze summary; updateRemindLaterText replaces it during onCreate when the
        // alarm's snooze settings match one of its cases.
        val templateText = snoozeDurations[1] + " " + resources.getString(R.string.snooze_interval_later)
        sleepModeText!!.text = templateText
        alarmTimeText = findViewById<View>(R.id.alarm_reminder_tv) as TextView
        remarkLayout = findViewById<View>(R.id.alarm_edit_remark_layout) as RelativeLayout
        remarkText = findViewById<View>(R.id.remark_intro) as TextView
        setRemarkText(getString(R.string.edit_alarm_no_label))
        remarkLayout!!.setOnClickListener(this)
    }

    private fun registerTimeTickReceiver() {
        if (receiverRegistered) return
        val filter = IntentFilter()
        // TIME_TICK is sent once a minute and only to receivers registered at runtime, which is
        // why it is registered in code here rather than declared in the manifest.
        filter.addAction("android.intent.action.TIME_TICK")
        registerReceiver(timeTickReceiver, filter)
        receiverRegistered = true
    }

    /**
     * Applies a ringtone picked in RingChooseActivity. The alert and its type are written into the
     * alarm on Dispatchers.IO together with the title lookup, and only the summary text is set on
     * the main thread. An alert equal to the text "null" shows the silent summary. Unlike the
     * initial load, the baseline is not taken again, so the new title counts as an unsaved change.
     */
    private fun saveRingtoneUri(intent: Intent) {
        CoroutineScope(Dispatchers.IO).launch {
            alarm!!.alert = intent.getStringExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            alarm!!.alertType =
                intent.getIntExtra("com.motorola.cn.deskclock.extra.ringtone.picked.type", 0)
            DebugLog.debug(
                "AlarmEditActivity", false,
                "saveRingtoneUri :: ringtone = ${intent.getStringExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)}"
            )
            val alarmNoiseText =
                if ("null" == alarm!!.alert) resources.getString(R.string.silent_alarm_summary)
                else AlarmNoiseHelper.getRingtoneTitle(this@AlarmEditActivity, alarm!!.alert, alarm, false)
            val ringtoneTitle = alarmNoiseText!!
            CoroutineScope(Dispatchers.Main).launch {
                ringtoneText!!.text = ringtoneTitle
            }
        }
    }

    // remembers what the screen showed when it opened, to detect unsaved changes later
    private fun saveOriginalState() {
        // Vibrate is kept apart because it is not part of the concatenated texts.
        originalText =
            alarmTimeText!!.text.toString() +
                    repeatText!!.text.toString() +
                    ringtoneText!!.text.toString() +
                    remarkText!!.text.toString() +
                    sleepModeText!!.text.toString()
        originalVibrate = alarm!!.vibrate == 1
    }

    /**
     * Applies the repeat screen's result; a missing type defaults to 1. The type decides which
     * extras are read. Types 1 and 2 store onceSwitchValue and clear the day bits, and type 2 also
     * stores the date. The other types store switchValue and set day bits: 127 (all seven low
     * bits) for type 3, 31 for type 6, and the passed bits for types 4 and 8. Type 7 leaves the
     * days alone and stores the shift data as JSON.
     */
    private fun handleRepeatResult(data: Intent) {
        DebugLog.debug("AlarmEditActivity", false, "setRepeatData, data = $data")
        val repeatType = data.getIntExtra("key_repeat_type", 1)
        alarm!!.repeatType = repeatType
        when (repeatType) {
            1 -> {
                alarm!!.onceSwitchValue = data.getIntExtra("key_switch_value", 0)
                repeatDays!!.setBitSet(0)
            }
            2 -> {
                alarm!!.specialDateMillis = data.getLongExtra("key_special_date_mills", 0L)
                alarm!!.onceSwitchValue = data.getIntExtra("key_switch_value", 0)
                repeatDays!!.setBitSet(0)
            }
            3 -> {
                alarm!!.switchValue = data.getIntExtra("key_switch_value", 0)
                repeatDays!!.setBitSet(127)
            }
            4 -> {
                alarm!!.switchValue = data.getIntExtra("key_switch_value", 0)
                val bit = data.getIntExtra("key_single_day_off_set", 0)
                repeatDays?.setBitSet(bit)
                alarm!!.singleDayOffType = data.getIntExtra("key_single_day_off_type", 0)
            }
            5 -> {
                alarm!!.switchValue = data.getIntExtra("key_switch_value", 0)
                alarm!!.oneOrTwoDaysOffType = data.getIntExtra(
                    "key_one_or_two_days_off_type_this_week", 0
                )
                // Type 5 restarts its week count at the current time. The bits alternate between
                // 63 (the low six bits) and 31 (the low five) by the parity of weeks since
                // repeatStartTime. oneOrTwoDaysOffType 1 takes the opposite pattern to 0 for the
                // same parity.
                alarm!!.repeatStartTime = System.currentTimeMillis()
                if (alarm!!.oneOrTwoDaysOffType == 0) {
                    repeatDays!!.setBitSet(
                        if (AlarmUtils.getWeekBetween(alarm!!.repeatStartTime, System.currentTimeMillis()) % 2 == 0) 63
                        else 31
                    )
                } else {
                    repeatDays!!.setBitSet(
                        if (AlarmUtils.getWeekBetween(alarm!!.repeatStartTime, System.currentTimeMillis()) % 2 != 0) 63
                        else 31
                    )
                }
            }
            6 -> {
                alarm!!.switchValue = data.getIntExtra("key_switch_value", 0)
                repeatDays?.setBitSet(31)
            }
            7 -> {
                alarm!!.switchValue = data.getIntExtra("key_switch_value", 0)
                shiftData = data.getSerializableExtra(
                    "key_shift_system_data",
                    ShiftSystemActivity.ShiftSystemData::class.java
                )
                alarm!!.shiftSystemJson = Gson().toJson(shiftData)
            }
            8 -> {
                alarm!!.switchValue = data.getIntExtra("key_switch_value", 0)
                val bit = data.getIntExtra("key_customize_day_off_bit", 0)
                repeatDays!!.setBitSet(bit)
            }
        }
        // Refreshes both summaries, because the repeat rule also changes the next ring time.
        updateRepeatText()
        updateAlarmTimeText()
    }

    /**
     * The index into snooze_interval is snoozeInterval / 5: an interval of 5 gives 1, 10 gives 2
     * and 15 gives 3. A needSnooze other than 1 shows index 0. An interval under 5 with snooze on
     * leaves the text as it was. The format string gets the duration text and the repeat count.
     */
    private fun updateRemindLaterText() {
        if (alarm == null) {
            val str = resources.getStringArray(R.array.snooze_interval)[2].toString()
            sleepModeText!!.text = getString(R.string.alarm_edit_remind_later_text, str, 5)
        } else if (alarm!!.needSnooze != 1) {
            sleepModeText!!.text = resources.getStringArray(R.array.snooze_interval)[0]
        } else if (alarm!!.snoozeInterval / 5 != 0) {
            val str = resources.getStringArray(R.array.snooze_interval)[
                alarm!!.snoozeInterval / 5
            ].toString()
            sleepModeText!!.text = getString(R.string.alarm_edit_remind_later_text, str, alarm!!.snoozeTimes)
        }
    }

    /**
     * Creates the next instance after the current time from the alarm, stores it and registers it
     * with AlarmInstanceManager. It returns the stored instance, or null when createInstanceAfter
     * yields none, in which case nothing is scheduled.
     */
    private fun setupAlarmInstance(context: Context, alarm: Alarm): AlarmInstance? {
        DebugLog.debug(
            "AlarmEditActivity", false,
            "setupAlarmInstance :: context = $context, alarmId = ${alarm.id}"
        )
        val result: AlarmInstance?
        val alarmInstance =
            alarm.createInstanceAfter(Calendar.getInstance(), context)
        if (alarmInstance == null) {
            result = null
        } else {
            val scheduledAlarm = AlarmInstanceManager.addInstance(
                context, alarmInstance
            )
            AlarmInstanceManager.registerInstance(context, scheduledAlarm, true)
            result = scheduledAlarm
        }
        return result
    }

    /**
     * Edits the label. When isCliDisplay is true, an inline panel takes the place of the sticky
     * layout, and its done icon is enabled only for non-empty text. Otherwise a dialog built from
     * memo_dialog opens. With FeatureFlags.shouldUseInlineEditor or multi-window mode, that
     * dialog's field is read-only, and tapping it hands the text to the same inline panel and
     * closes the dialog. Every confirm path writes alarm.label and refreshes remarkText through
     * setRemarkText.
     */
    private fun showLabelDialog(alarm: Alarm?) {
        if (DeviceUtils.isCliDisplay(this)) {
            val labelDialog =
                findViewById<LinearLayout>(R.id.ll_edit_dialog)
            val stickyDialogLayout =
                findViewById<LinearLayout>(R.id.sticky_layout)
            stickyDialogLayout.visibility = View.GONE
            labelEdit = findViewById(R.id.et_dialog)
            if (alarm != null && labelEdit != null) labelEdit!!.setText(
                alarm.label ?: ""
            )
            doneIcon = findViewById(R.id.label_done_iv)
            val labelText = labelEdit?.text
            if (labelText != null && labelText.length != 0) {
                doneIcon?.setImageResource(R.drawable.ic_done)
                doneIcon?.isEnabled = true
            } else {
                doneIcon?.setImageResource(R.drawable.ic_done_disable)
                doneIcon?.isEnabled = false
            }
            labelReminderText = findViewById(R.id.tv_dialog_reminder)
            labelDialog.visibility = View.VISIBLE
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            showLabelKeyboard()
            labelEdit?.addTextChangedListener(labelWatcher)
            // Done writes the label and restores the sticky layout and clickable; close restores
            // them without writing.
            doneIcon?.setOnClickListener {
                hideLabelKeyboard()
                labelDialog.visibility = View.GONE
                this.alarm!!.label = labelEdit?.text.toString()
                setRemarkText(this.alarm!!.label)
                stickyDialogLayout.visibility = View.VISIBLE
                clickable = true
            }
            val closeIcon = findViewById<ImageView>(R.id.label_close_iv)
            closeIcon.setOnClickListener {
                hideLabelKeyboard()
                labelDialog.visibility = View.GONE
                stickyDialogLayout.visibility = View.VISIBLE
                clickable = true
            }
            return
        }

        val controlView = LayoutInflater.from(this).inflate(R.layout.memo_dialog, null)
        memoEdit = controlView.findViewById(R.id.memo_edit)
        memoReminderText = controlView.findViewById(R.id.tv_reminder)
        if (memoEdit != null) {
            memoEdit!!.setText(this.alarm!!.label)
        }
        if (memoEdit != null) {
            memoEdit!!.hint = getString(R.string.label)
        }
        if (memoEdit != null) {
            memoEdit!!.addTextChangedListener(memoWatcher)
        }
        // Shared by both dialog buttons: cancel only dismisses the dialog, and OK also writes the
        // field's text as the label.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss()
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                this.alarm!!.label = memoEdit?.text.toString()
                setRemarkText(this.alarm!!.label)
                dialog.dismiss()
            }
        }
        currentDialog =
            ThemedDialog.Builder(this, MyUiR.style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert)
                .setCustomView(controlView)
                .setNegativeButton(getString(R.string.cancel_dialog), listener).setPositiveButton(
                    getString(R.string.ok_dialog), listener
                ).setTitle(getString(R.string.add_remark)).create()
        // The keyboard is forced open only when the dialog's field takes input itself.
        if (!FeatureFlags.shouldUseInlineEditor(this) && !isInMultiWindowMode) {
            currentDialog?.window!!
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        } else {
            // the memo field only opens the inline editor here instead of taking input itself
            memoEdit?.isFocusable = false
            memoEdit?.isFocusableInTouchMode = false
            memoEdit?.setOnClickListener {
                val labelDialog =
                    findViewById<LinearLayout>(R.id.ll_edit_dialog)
                val stickyDialogLayout =
                    findViewById<LinearLayout>(R.id.sticky_layout)
                stickyDialogLayout.visibility = View.GONE
                labelEdit = findViewById(R.id.et_dialog)
                if (labelEdit != null) labelEdit!!.setText(memoEdit?.text)
                doneText = findViewById(R.id.tv_done)
                labelReminderText = findViewById(R.id.tv_dialog_reminder)
                labelDialog.visibility = View.VISIBLE
                if (currentDialog != null) currentDialog!!.dismiss()
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                )
                showLabelKeyboard()
                labelEdit?.addTextChangedListener(labelWatcher)
                // This done button does not reset clickable, because the dialog's dismiss listener
                // already did that when the panel opened.
                doneText?.setOnClickListener {
                    hideLabelKeyboard()
                    labelDialog.visibility = View.GONE
                    this.alarm!!.label = labelEdit?.text.toString()
                    setRemarkText(this.alarm!!.label)
                    stickyDialogLayout.visibility = View.VISIBLE
                }
            }
        }
        currentDialog?.window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        currentDialog?.setCanceledOnTouchOutside(false)
        // However the dialog closes, dismissal re-enables row clicks.
        currentDialog?.setOnDismissListener {
            clickable = true
        }
        currentDialog?.show()
        val edit = memoEdit
        if (edit != null) {
            edit.requestFocus()
            // Places the cursor after the existing label; an empty or null label puts it at
            // position 0.
            edit.setSelection(alarm!!.label?.length ?: 0)
            // An editor action from the keyboard saves the field as the label and closes the
            // dialog.
            edit.setOnEditorActionListener { _, _, _ ->
                this.alarm!!.label = edit.text.toString()
                setRemarkText(this.alarm!!.label)
                if (currentDialog != null) {
                    currentDialog!!.dismiss()
                }
                true
            }
        }
    }

    /**
     * Edits snooze in one dialog. It has four exclusive duration choices (off, then 5, 10 and 15
     * minutes from snooze_interval[1..3]) and five exclusive repeat counts (1, 2, 3, 5, 10).
     * Exclusivity is kept by hand in the checked-change listeners, and tapping a row checks its
     * radio. The values reach the alarm only when OK is pressed.
     */
    private fun showRemindLaterDialog() {

        // Cleared here as well as in onClick; the dialog's dismiss listener sets it back.
        clickable = false

        val builder = ThemedDialog.Builder(this, MyUiR.style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert)
        val dialogLayout =
            layoutInflater.inflate(R.layout.dialog_alarm_edit_remind_later, null)

        val snoozeDurationRadio1 =
            dialogLayout.findViewById<RadioButton>(R.id.snooze_duration_radio_1)
        val snoozeDurationRadio2 =
            dialogLayout.findViewById<RadioButton>(R.id.snooze_duration_radio_2)
        val snoozeDurationRadio3 =
            dialogLayout.findViewById<RadioButton>(R.id.snooze_duration_radio_3)
        val snoozeDurationRadio4 =
            dialogLayout.findViewById<RadioButton>(R.id.snooze_duration_radio_4)

        val snoozeDurationLayout1 =
            dialogLayout.findViewById<LinearLayout>(R.id.snooze_duration_layout_1)
        val snoozeDurationLayout2 =
            dialogLayout.findViewById<LinearLayout>(R.id.snooze_duration_layout_2)
        val snoozeDurationLayout3 =
            dialogLayout.findViewById<LinearLayout>(R.id.snooze_duration_layout_3)
        val snoozeDurationLayout4 =
            dialogLayout.findViewById<LinearLayout>(R.id.snooze_duration_layout_4)

        val snoozeDurationTitle1 =
            dialogLayout.findViewById<TextView>(R.id.snooze_duration_title_1)
        val snoozeDurationTitle2 =
            dialogLayout.findViewById<TextView>(R.id.snooze_duration_title_2)
        val snoozeDurationTitle3 =
            dialogLayout.findViewById<TextView>(R.id.snooze_duration_title_3)
        val snoozeDurationTitle4 =
            dialogLayout.findViewById<TextView>(R.id.snooze_duration_title_4)

        val snoozeDurationTextArray = resources.getStringArray(R.array.snooze_interval)
        snoozeDurationTitle1.text = snoozeDurationTextArray[0]
        snoozeDurationTitle2.text = snoozeDurationTextArray[1]
        snoozeDurationTitle3.text = snoozeDurationTextArray[2]
        snoozeDurationTitle4.text = snoozeDurationTextArray[3]

        val repeatTimesLayout1 =
            dialogLayout.findViewById<LinearLayout>(R.id.repeat_times_layout_1)
        val repeatTimesLayout2 =
            dialogLayout.findViewById<LinearLayout>(R.id.repeat_times_layout_2)
        val repeatTimesLayout3 =
            dialogLayout.findViewById<LinearLayout>(R.id.repeat_times_layout_3)
        val repeatTimesLayout4 =
            dialogLayout.findViewById<LinearLayout>(R.id.repeat_times_layout_4)
        val repeatTimesLayout5 =
            dialogLayout.findViewById<LinearLayout>(R.id.repeat_times_layout_5)

        val repeatTimesRadio1 =
            dialogLayout.findViewById<RadioButton>(R.id.repeat_times_radio_1)
        val repeatTimesRadio2 =
            dialogLayout.findViewById<RadioButton>(R.id.repeat_times_radio_2)
        val repeatTimesRadio3 =
            dialogLayout.findViewById<RadioButton>(R.id.repeat_times_radio_3)
        val repeatTimesRadio4 =
            dialogLayout.findViewById<RadioButton>(R.id.repeat_times_radio_4)
        val repeatTimesRadio5 =
            dialogLayout.findViewById<RadioButton>(R.id.repeat_times_radio_5)

        val repeatTimesTitle1 =
            dialogLayout.findViewById<TextView>(R.id.repeat_times_title_1)
        val repeatTimesTitle2 =
            dialogLayout.findViewById<TextView>(R.id.repeat_times_title_2)
        val repeatTimesTitle3 =
            dialogLayout.findViewById<TextView>(R.id.repeat_times_title_3)
        val repeatTimesTitle4 =
            dialogLayout.findViewById<TextView>(R.id.repeat_times_title_4)
        val repeatTimesTitle5 =
            dialogLayout.findViewById<TextView>(R.id.repeat_times_title_5)

        // without snooze the repeat-times choices don't apply, so they get disabled
        snoozeDurationRadio1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                snoozeDurationRadio2.isChecked = false
                snoozeDurationRadio3.isChecked = false
                snoozeDurationRadio4.isChecked = false
                repeatTimesLayout1.isEnabled = false
                repeatTimesLayout2.isEnabled = false
                repeatTimesLayout3.isEnabled = false
                repeatTimesLayout4.isEnabled = false
                repeatTimesLayout5.isEnabled = false
                repeatTimesRadio1.isEnabled = false
                repeatTimesRadio2.isEnabled = false
                repeatTimesRadio3.isEnabled = false
                repeatTimesRadio4.isEnabled = false
                repeatTimesRadio5.isEnabled = false
                repeatTimesTitle1.isEnabled = false
                repeatTimesTitle2.isEnabled = false
                repeatTimesTitle3.isEnabled = false
                repeatTimesTitle4.isEnabled = false
                repeatTimesTitle5.isEnabled = false
            } else {
                repeatTimesLayout1.isEnabled = true
                repeatTimesLayout2.isEnabled = true
                repeatTimesLayout3.isEnabled = true
                repeatTimesLayout4.isEnabled = true
                repeatTimesLayout5.isEnabled = true
                repeatTimesRadio1.isEnabled = true
                repeatTimesRadio2.isEnabled = true
                repeatTimesRadio3.isEnabled = true
                repeatTimesRadio4.isEnabled = true
                repeatTimesRadio5.isEnabled = true
                repeatTimesTitle1.isEnabled = true
                repeatTimesTitle2.isEnabled = true
                repeatTimesTitle3.isEnabled = true
                repeatTimesTitle4.isEnabled = true
                repeatTimesTitle5.isEnabled = true
            }
        }
        snoozeDurationRadio2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                snoozeDurationRadio1.isChecked = false
                snoozeDurationRadio3.isChecked = false
                snoozeDurationRadio4.isChecked = false
            }
        }
        snoozeDurationRadio3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                snoozeDurationRadio1.isChecked = false
                snoozeDurationRadio2.isChecked = false
                snoozeDurationRadio4.isChecked = false
            }
        }
        snoozeDurationRadio4.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                snoozeDurationRadio1.isChecked = false
                snoozeDurationRadio2.isChecked = false
                snoozeDurationRadio3.isChecked = false
            }
        }
        snoozeDurationLayout1.setOnClickListener {
            snoozeDurationRadio1.isChecked = true
        }

        snoozeDurationLayout2.setOnClickListener {
            snoozeDurationRadio2.isChecked = true
        }

        snoozeDurationLayout3.setOnClickListener {
            snoozeDurationRadio3.isChecked = true
        }

        snoozeDurationLayout4.setOnClickListener {
            snoozeDurationRadio4.isChecked = true
        }
        repeatTimesRadio1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                repeatTimesRadio2.isChecked = false
                repeatTimesRadio3.isChecked = false
                repeatTimesRadio4.isChecked = false
                repeatTimesRadio5.isChecked = false
            }
        }
        repeatTimesRadio2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                repeatTimesRadio1.isChecked = false
                repeatTimesRadio3.isChecked = false
                repeatTimesRadio4.isChecked = false
                repeatTimesRadio5.isChecked = false
            }
        }
        repeatTimesRadio3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                repeatTimesRadio1.isChecked = false
                repeatTimesRadio2.isChecked = false
                repeatTimesRadio4.isChecked = false
                repeatTimesRadio5.isChecked = false
            }
        }
        repeatTimesRadio4.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                repeatTimesRadio1.isChecked = false
                repeatTimesRadio2.isChecked = false
                repeatTimesRadio3.isChecked = false
                repeatTimesRadio5.isChecked = false
            }
        }
        repeatTimesRadio5.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                repeatTimesRadio1.isChecked = false
                repeatTimesRadio2.isChecked = false
                repeatTimesRadio3.isChecked = false
                repeatTimesRadio4.isChecked = false
            }
        }
        repeatTimesLayout1.setOnClickListener {
            repeatTimesRadio1.isChecked = true
        }
        repeatTimesLayout2.setOnClickListener {
            repeatTimesRadio2.isChecked = true
        }
        repeatTimesLayout3.setOnClickListener {
            repeatTimesRadio3.isChecked = true
        }
        repeatTimesLayout4.setOnClickListener {
            repeatTimesRadio4.isChecked = true
        }
        repeatTimesLayout5.setOnClickListener {
            repeatTimesRadio5.isChecked = true
        }

        // Preselects from the alarm. Snooze off checks the first duration, and an interval other
        // than 5, 10 or 15 falls back to the 10-minute choice. A snoozeTimes outside 1, 2, 3, 5
        // and 10 leaves no count checked, and OK then keeps the old count.
        if (alarm!!.needSnooze == 0) {
            snoozeDurationRadio1.isChecked = true
        } else when (alarm!!.snoozeInterval) {
            5 -> snoozeDurationRadio2.isChecked = true
            10 -> snoozeDurationRadio3.isChecked = true
            15 -> snoozeDurationRadio4.isChecked = true
            else -> {
                snoozeDurationRadio3.isChecked = true
            }
        }
        when (alarm!!.snoozeTimes) {
            1 -> repeatTimesRadio1.isChecked = true
            2 -> repeatTimesRadio2.isChecked = true
            3 -> repeatTimesRadio3.isChecked = true
            5 -> repeatTimesRadio4.isChecked = true
            10 -> repeatTimesRadio5.isChecked = true
        }
        // when (true) takes the first checked radio, so only one branch runs in each block.
        builder.setTitle(R.string.alert_remind_later).setCustomView(dialogLayout)
            .setPositiveButton(resources.getString(R.string.ok_dialog)) { _, _ ->
                when (true) {
                    snoozeDurationRadio1.isChecked -> {
                        alarm!!.needSnooze = 0
                        alarm!!.snoozeInterval = 0
                    }
                    snoozeDurationRadio2.isChecked -> {
                        alarm!!.needSnooze = 1
                        alarm!!.snoozeInterval = 5
                    }
                    snoozeDurationRadio3.isChecked -> {
                        alarm!!.needSnooze = 1
                        alarm!!.snoozeInterval = 10
                    }
                    snoozeDurationRadio4.isChecked -> {
                        alarm!!.needSnooze = 1
                        alarm!!.snoozeInterval = 15
                    }
                    else -> {}
                }
                when (true) {
                    repeatTimesRadio1.isChecked -> {
                        alarm!!.snoozeTimes = 1
                    }
                    repeatTimesRadio2.isChecked -> {
                        alarm!!.snoozeTimes = 2
                    }
                    repeatTimesRadio3.isChecked -> {
                        alarm!!.snoozeTimes = 3
                    }
                    repeatTimesRadio4.isChecked -> {
                        alarm!!.snoozeTimes = 5
                    }
                    repeatTimesRadio5.isChecked -> {
                        alarm!!.snoozeTimes = 10
                    }
                    else -> {}
                }
                // Refreshes the summary so hasUnsavedChanges sees the new snooze setting.
                updateRemindLaterText()
            }
            .setNegativeButton(resources.getString(R.string.cancel_dialog)) { dialog, _ ->
                dialog.dismiss()
            }
            .setOnDismissListener {
                clickable = true
            }
            .show()
    }

    /**
     * Detects edits by rebuilding the same five-text concatenation as saveOriginalState and also
     * checking the vibrate flag. An edit that leaves every summary text and vibrate as they were
     * counts as no change.
     */
    private fun hasUnsavedChanges(): Boolean {
        val currentText =
            alarmTimeText!!.text.toString() +
                    repeatText!!.text.toString() +
                    ringtoneText!!.text.toString() +
                    remarkText!!.text.toString() +
                    sleepModeText!!.text.toString()
        val vibrateChecked = alarm!!.vibrate == 1
        return originalText != currentText || originalVibrate != vibrateChecked
    }

    /**
     * Returns the next time this alarm would ring after time, or null when a specified date (type
     * 2) is not in the future. Types 0, 1, 3, 4, 6 and 8 start at the alarm's hour and minute on
     * time's date, move on a day when that is not later than time, then add the day offset from
     * repeatDays. Types 7 and 5 are left to ShiftAlarmScheduler, and any other type returns the
     * current time.
     */
    private fun computeNextAlarmTime(time: Calendar, mContext: Context): Calendar? {
        var nextAlarmTime = Calendar.getInstance()
        if (alarm!!.repeatType == 0
            || alarm!!.repeatType == 1
            || alarm!!.repeatType == 3
            || alarm!!.repeatType == 6
            || alarm!!.repeatType == 8
            || alarm!!.repeatType == 4
        ) {
            nextAlarmTime[Calendar.YEAR] = time[Calendar.YEAR]
            nextAlarmTime[Calendar.MONTH] = time[Calendar.MONTH]
            nextAlarmTime[Calendar.DAY_OF_MONTH] = time[Calendar.DAY_OF_MONTH]
            nextAlarmTime[Calendar.HOUR_OF_DAY] = alarm!!.hour
            nextAlarmTime[Calendar.MINUTE] = alarm!!.minutes
            nextAlarmTime[Calendar.SECOND] = 0
            nextAlarmTime[Calendar.MILLISECOND] = 0
            // Example: at 08:30 with an alarm set for 07:00, today's 07:00 is not later than now,
            // so the search starts at tomorrow 07:00 before the day offset is applied.
            if (nextAlarmTime.timeInMillis <= time.timeInMillis) {
                nextAlarmTime.add(Calendar.DAY_OF_YEAR, 1)
            }
            // Type 0 takes its offset from the day bits together with the holidays flag; the other
            // types here use switchValue instead.
            val daysOffset: Int = if (alarm!!.repeatType == 0) {
                repeatDays!!.getDaysToNextAlarm(
                    nextAlarmTime,
                    alarm!!.holidays == 1,
                    mContext
                )
            } else {
                repeatDays!!.getDaysToNextRepeatAlarm(
                    nextAlarmTime, alarm!!.switchValue == 1, mContext
                )
            }
            if (daysOffset > 0) {
                nextAlarmTime.add(Calendar.DAY_OF_WEEK, daysOffset)
            }
        } else if (alarm!!.repeatType == 2) {
            // Normalizes the stored date to the alarm's time with zero seconds and writes it back
            // into the alarm, so later reads of specialDateMillis already carry the chosen time.
            val specialDate = Calendar.getInstance()
            specialDate.timeInMillis = alarm!!.specialDateMillis
            specialDate[Calendar.HOUR_OF_DAY] = alarm!!.hour
            specialDate[Calendar.MINUTE] = alarm!!.minutes
            specialDate.set(Calendar.SECOND, 0)
            specialDate.set(Calendar.MILLISECOND, 0)
            alarm!!.specialDateMillis = specialDate.timeInMillis
            // nextAlarmTime still holds the current time here, so a date at or before now gives
            // null, and updateAlarmTimeText then hides the text.
            if (alarm!!.specialDateMillis <= nextAlarmTime.timeInMillis) {
                return null
            }
            nextAlarmTime.timeInMillis = alarm!!.specialDateMillis
        } else if (alarm!!.repeatType == 7) {
            return ShiftAlarmScheduler.computeNextShiftAlarm(
                mContext, time, alarm!!.shiftSystemJson,
                alarm!!.repeatStartTime, alarm!!.switchValue == 1, alarm!!
            )
        } else if (alarm!!.repeatType == 5) {
            nextAlarmTime = ShiftAlarmScheduler.computeNextAlarm(
                mContext, time, alarm!!.repeatStartTime,
                alarm!!.oneOrTwoDaysOffType, alarm!!.hour, alarm!!.minutes, alarm!!.switchValue == 1
            )
        }
        return nextAlarmTime
    }

    /**
     * Shows an existing alarm. For shift alarms (type 7) the picker shows the current time rather
     * than the stored hour and minute, and the alarm's own fields stay unchanged because the
     * picker listener is not attached yet. The ringtone title is resolved as for a new alarm. The
     * repeat summary is built from alarm.daysOfWeek, since repeatDays is still null at this point.
     */
    private fun loadAlarmForEdit(alarm: Alarm) {
        if (alarm.repeatType == 7) {
            timePicker!!.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
            timePicker!!.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE))
        } else {
            timePicker!!.setCurrentHour(alarm.hour)
            timePicker!!.setCurrentMinute(alarm.minutes)
        }
        setRemarkText(alarm.label)
        CoroutineScope(Dispatchers.IO).launch {
            val alert = alarm.alert
            val alarmNoiseText =
                if (Uri.EMPTY.toString() == alert) resources.getString(R.string.silent_alarm_summary)
                else AlarmNoiseHelper.getRingtoneTitle(this@AlarmEditActivity, alert, alarm, true)
            CoroutineScope(Dispatchers.Main).launch {
                // Reads the activity's field rather than the parameter, to see whether the alarm
                // was cleared or its ringtone changed since the lookup began.
                val current = this@AlarmEditActivity.alarm
                if (current != null && current.alert == alert) {
                    val unchanged = !hasUnsavedChanges()
                    ringtoneText!!.text = alarmNoiseText
                    if (unchanged) saveOriginalState()
                }
            }
        }
        updateRepeatText()
    }

    /**
     * Classifies a daysOfWeek-based repeat. Empty display text means once. With holidays on, the
     * workday set gives workdayType and any other set gives customType. With holidays off, every
     * day gives everyDayType and any other set gives customType. Example: holidays off with all
     * seven days set gives everyDayType.
     */
    private fun getRepeatTypeCode(): Int {
        val daysText = repeatDays?.toDisplayString(this, false)
        var code: Int
        if (daysText != null && daysText.length != 0) {
            code = if (alarm!!.holidays == 1) {
                if (repeatDays!!.isWorkdays()) {
                    workdayType
                } else {
                    customType
                }
            } else {
                customType
            }
            if (alarm!!.holidays != 1 && repeatDays!!.isEveryDay()) {
                code = everyDayType
            }
        } else {
            code = onceType
        }
        return code
    }

    private fun unregisterTimeTickReceiver() {
        if (!receiverRegistered) return
        unregisterReceiver(timeTickReceiver)
        receiverRegistered = false
    }

    /**
     * Opens AlarmEditRepeatActivity (request 2) with the picker's time and the current rule,
     * translating a type 0 rule first. No days becomes type 1 with the switch off. Holidays plus
     * workdays becomes type 6. Everything else becomes type 8 with its bits, except every day
     * without holidays, which becomes type 3. The switch mirrors holidays. Other types pass
     * through with all their stored state; the switch comes from switchValue for types above 2 and
     * from onceSwitchValue for types 1 and 2.
     */
    private fun openRepeatSettings() {
        val intent = Intent(this, AlarmEditRepeatActivity::class.java)
        intent.putExtra("key_hour", timePicker!!.currentHour)
        intent.putExtra("key_minute", timePicker!!.currentMinute)

        if (alarm!!.repeatType == 0) {
            if (repeatDays!!.getBitSet() == 0) {
                intent.putExtra("key_repeat_type", 1)
                intent.putExtra("key_switch_value", false)
            } else {
                if (alarm!!.holidays == 1 && repeatDays!!.isWorkdays()) {
                    intent.putExtra("key_repeat_type", 6)
                } else {
                    intent.putExtra("key_repeat_type", 8)
                    intent.putExtra("key_customize_day_off_bit", repeatDays!!.getBitSet())
                }
                if (alarm!!.holidays != 1 && repeatDays!!.isEveryDay()) {
                    intent.putExtra("key_repeat_type", 3)
                }
                intent.putExtra("key_switch_value", alarm!!.holidays == 1)
            }
        } else {
            intent.putExtra("key_repeat_type", alarm!!.repeatType)
            intent.putExtra("key_special_date_mills", alarm!!.specialDateMillis)
            intent.putExtra("key_customize_day_off_bit", repeatDays!!.getBitSet())
            intent.putExtra("key_shift_system_data", shiftData)
            if (alarm!!.repeatType > 2) {
                intent.putExtra("key_switch_value", alarm!!.switchValue == 1)
            } else {
                intent.putExtra("key_switch_value", alarm!!.onceSwitchValue == 1)
            }
            intent.putExtra("key_single_day_off_type", alarm!!.singleDayOffType)
            intent.putExtra("key_one_or_two_days_off_type_this_week", oneOrTwoDaysOffType)
        }
        startActivityForResult(intent, 2)
    }

    /**
     * Empty or null text shows the edit_alarm_no_label placeholder instead.
     */
    private fun setRemarkText(text: String?) {
        if (TextUtils.isEmpty(text)) {
            remarkText!!.setText(R.string.edit_alarm_no_label)
        } else remarkText!!.text = text
    }

    /**
     * When isCliDisplay is true and the app lacks all-files access, it shows a hint and re-enables
     * clicks instead of opening the chooser. Otherwise it starts RingChooseActivity (request 1)
     * with the current URI and its type, and the result arrives in saveRingtoneUri.
     */
    private fun openRingtoneChooser() {
        if (!Environment.isExternalStorageManager() && DeviceUtils.isCliDisplay(this)) {
            ToastUtil.showToastResource(this, R.string.cli_timer_permission_diss_tips, Toast.LENGTH_LONG)
            clickable = true
            return
        }
        val ringtone = Intent()
        ringtone.setClass(this, RingChooseActivity::class.java)

        ringtone.putExtra(
            RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            alarm!!.alert
        )
        ringtone.putExtra(
            "com.motorola.cn.deskclock.extra.ringtone.existing.type",
            alarm!!.alertType
        )
        ringtone.putExtra("om.motorola.cn.deskclock.extra.ringtone.use.type", 1)
        startActivityForResult(ringtone, 1)
    }

    /**
     * Builds the repeat summary. repeatDays is created from alarm.daysOfWeek on first use, so it
     * reflects the stored alarm until an edit replaces its bits. Type 0 goes through
     * getRepeatTypeCode. Other types map to fixed strings, except types 5, 7 and 8, which depend
     * on stored state.
     */
    private fun updateRepeatText() {
        val daysOfWeekBitMap = alarm!!.daysOfWeek
        if (repeatDays == null) {
            repeatDays = RepeatDays(daysOfWeekBitMap)
        }
        val repeatString: String?
        if (alarm!!.repeatType == 0) {
            var daysText = repeatDays!!.toDisplayString(this, false)
            val typeCode = getRepeatTypeCode()
            if (typeCode == workdayType) {
                daysText = getString(R.string.two_day_weekend_text)
            } else if (typeCode != customType && typeCode != everyDayType) {
                daysText = if (typeCode == onceType) {
                    getString(R.string.once_only_text)
                } else {
                    ""
                }
            }
            repeatString = daysText
        } else {
            repeatString = when (alarm!!.repeatType) {
                1 -> getString(R.string.once_only_text)
                2 -> getString(R.string.specified_date_text)
                3 -> getString(R.string.every_day)
                4 -> {
                    if (alarm!!.singleDayOffType == 0) {
                        getString(R.string.sat_rest_day_text)
                    } else {
                        getString(R.string.sun_rest_day_text)
                    }
                }
                5 -> {
                    // Type 5 alternates weekly: with an even count of weeks since repeatStartTime
                    // the stored choice applies, and with an odd count it flips. Example: a stored
                    // choice of 0 with one week elapsed shows double rest and sets
                    // oneOrTwoDaysOffType to 1. The field is updated here for openRepeatSettings
                    // to forward.
                    if (AlarmUtils.getWeekBetween(alarm!!.repeatStartTime, System.currentTimeMillis()) % 2 == 0) {
                        if (alarm!!.oneOrTwoDaysOffType == 0) {
                            oneOrTwoDaysOffType = 0
                            getString(R.string.single_rest_this_week_text)
                        } else {
                            oneOrTwoDaysOffType = 1
                            getString(R.string.double_rest_this_week_text)
                        }
                    } else {
                        if (alarm!!.oneOrTwoDaysOffType == 0) {
                            oneOrTwoDaysOffType = 1
                            getString(R.string.double_rest_this_week_text)
                        } else {
                            oneOrTwoDaysOffType = 0
                            getString(R.string.single_rest_this_week_text)
                        }
                    }
                }
                6 -> getString(R.string.two_day_weekend_text)
                7 -> {
                    // Also caches the parsed data in shiftData so the repeat screen receives it. A
                    // null JSON string parses to null and shows an empty summary.
                    val shiftSystemData = Gson().fromJson(
                        alarm!!.shiftSystemJson, ShiftSystemActivity.ShiftSystemData::class.java
                    )
                    shiftData = shiftSystemData
                    if (shiftSystemData != null) {
                        if (shiftSystemData.type == 0)
                            getString(R.string.periodic_scheduling_text)
                        else getString(R.string.flexible_scheduling_text)
                    } else ""
                }
                8 -> repeatDays!!.toDisplayString(this, false)
                else -> ""
            }
        }
        repeatText!!.text = repeatString
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever field holds focus.
     */
    private fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * Called from the time-tick receiver, onCreate, onResume, picker changes, repeat results and
     * state restore. It shows the time left until the result of computeNextAlarmTime, or hides the
     * row when there is none.
     */
    fun updateAlarmTimeText() {
        val currentTimeCalendar = Calendar.getInstance()
        val soonestAlarm = computeNextAlarmTime(currentTimeCalendar, this)
        if (soonestAlarm != null) {
            var amPmText = ""
            // at 0 and 12 o'clock the 12-hour clock also spells out morning or afternoon
            if ((alarm!!.hour == 12 || alarm!!.hour == 0) && !DateTimePicker.is24HourFormat(this)) {
                // Pads single-digit minutes: 5 becomes " 05 " and 30 becomes " 30 ".
                val minuteString =
                    if (alarm!!.minutes < 10) " 0" + alarm!!.minutes + " " else " " + alarm!!.minutes + " "
                amPmText =
                    if (soonestAlarm[Calendar.AM_PM] == 0) getString(R.string.alarm_morning) + minuteString + getString(
                        R.string.alarm_ring
                    )
                    else getString(R.string.alarm_afternoon) + minuteString + getString(
                        R.string.alarm_ring
                    )
            }
            // The morning or afternoon text is shown only when it was built and
            // FeatureFlags.isAmPmTextEnabled returns true; otherwise AlarmUtils' time-left text is
            // shown.
            if (TextUtils.isEmpty(amPmText) || !FeatureFlags.isAmPmTextEnabled()) {
                alarmTimeText!!.text = AlarmUtils.getTimeLeftText(this, soonestAlarm.timeInMillis)
            } else {
                alarmTimeText!!.text = amPmText
            }
            alarmTimeText!!.visibility = View.VISIBLE
        } else {
            alarmTimeText!!.visibility = View.GONE
        }
    }

    /**
     * Shown on Back when hasUnsavedChanges is true. Confirming finishes without saving, and cancel
     * keeps editing. It is stored in giveUpDialog so onHomePressed can close it.
     */
    fun showGiveUpDialog() {
        val builder = ThemedDialog.Builder(this, MyUiR.style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert)
        builder.setTitle(R.string.edit_alarm_give_up_dialog)
        builder.setPositiveButton(getString(R.string.give_up_dialog)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton(getString(R.string.cancel_dialog)) { dialog, _ ->
            dialog.dismiss()
        }
        val dia = builder.create()
        giveUpDialog = dia
        dia?.show()
    }

    /**
     * Needs labelEdit to be set; both callers assign it from the inline panel before calling.
     */
    fun showLabelKeyboard() {
        val labelInputService =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        labelEdit!!.requestFocus()
        labelInputService.showSoftInput(labelEdit, 0)
    }

    /**
     * Every exit, including the one after a save, uses this exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.out_to_top, R.anim.out_to_bottom)
    }

    /**
     * Dialog references that onHomePressed closes; currentDialog holds the label dialog.
     */
    private var currentDialog: ThemedDialog? = null
    private var secondaryDialog: ThemedDialog? = null
    private var tertiaryDialog: ThemedDialog? = null
    private var quaternaryDialog: ThemedDialog? = null

    /**
     * Closes each tracked dialog that is showing when Home is pressed.
     */
    override fun onHomePressed() {
        if (currentDialog != null) {
            if (currentDialog!!.isShowing) {
                currentDialog!!.dismiss()
            }
        }
        if (secondaryDialog != null) {
            if (secondaryDialog!!.isShowing) {
                secondaryDialog!!.dismiss()
            }
        }
        if (tertiaryDialog != null) {
            if (tertiaryDialog!!.isShowing) {
                tertiaryDialog!!.dismiss()
            }
        }
        if (quaternaryDialog != null) {
            if (quaternaryDialog!!.isShowing) {
                quaternaryDialog!!.dismiss()
            }
        }
        if (giveUpDialog != null) {
            if (giveUpDialog!!.isShowing) {
                giveUpDialog!!.dismiss()
            }
        }
    }

    override fun onHomeLongPressed() {
    }

    /**
     * Fires on every wheel change. It gives haptic feedback through repeatLayout, copies the time
     * into the alarm and refreshes both summaries that depend on the time.
     */
    override fun onDateTimeChanged(view: DateTimePicker?, hour: Int, minute: Int) {
        repeatLayout!!.performHapticFeedback(4)
        alarm?.hour = hour
        alarm?.minutes = minute
        updateRemindLaterText()
        updateAlarmTimeText()
    }

    /**
     * Results are used only with RESULT_OK and non-null data: request 1 is the ringtone chooser
     * and request 2 the repeat screen. Canceled results leave the alarm unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DebugLog.debug(
            "AlarmEditActivity", false,
            "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data"
        )
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                saveRingtoneUri(data)
            }
            if (requestCode == 2 && data != null) {
                handleRepeatResult(data)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (currentDialog != null) {
            if (currentDialog!!.isShowing) {
                currentDialog!!.dismiss()
                return
            }
        }
        finish()
    }

    /**
     * Each accepted click clears clickable before acting. The gate stays closed until onResume, a
     * dialog dismissal or an inline panel button restores it.
     */
    override fun onClick(view: View) {
        if (!clickable) return
        clickable = false
        when (view.id) {
            R.id.img_actionbar_left -> finish()
            R.id.ig_actionbar_right -> {
                DebugLog.debug(
                    "AlarmEditActivity", true,
                    "isEdit: $isEdit",
                    "alarm.id: ${alarm!!.id}",
                    "alarm.alarmTime  : ${alarm!!.hour}:${alarm!!.minutes}",
                    "alarm.enabled    : ${alarm!!.enabled}",
                    "alarm.holidays   : ${alarm!!.holidays}",
                    "alarm.daysOfWeek : ${alarm!!.daysOfWeek}",
                    "alarm.alert      : ${alarm!!.alert}",
                    "alarm.label      : ${alarm!!.label}",
                    "alarm.needSnooze : ${alarm!!.needSnooze}",
                    "alarm.mVolumeMode : ${alarm!!.volumeMode}",
                    "alarm.vibrate    : ${alarm!!.vibrate}",
                )
                // Saving always enables the alarm, so both save paths schedule an instance and
                // finish the screen.
                alarm!!.enabled = 1
                alarm!!.updateTime = System.currentTimeMillis()
                DebugLog.info("AlarmEditActivity", false, "onClick :: R.id.save_btn alarm = $alarm")
                // Repeat days edited on this screen are copied into the alarm only here.
                alarm!!.daysOfWeek = repeatDays!!.getBitSet()
                // Callers inside the app get the saved hour and minute back as the result.
                if (!openedFromOtherApps) {
                    val data = Intent()
                    data.putExtra("alarm_hour", alarm!!.hour)
                    data.putExtra("alarm_minute", alarm!!.minutes)
                    setResult(RESULT_OK, data)
                }
                if (isEdit) updateExistingAlarm(alarm)
                else saveNewAlarm(alarm)
            }
            R.id.alarm_edit_repeat_layout -> openRepeatSettings()
            R.id.alarm_edit_rington_layout -> openRingtoneChooser()
            R.id.alarm_edit_sleep_mode_layout -> {
                showRemindLaterDialog()
            }
            R.id.alarm_edit_remark_layout -> {
                showLabelDialog(alarm)
            }
        }
    }

    /**
     * Clears alarm so pending ringtone-title callbacks see null and skip their update. It also
     * stops the home watcher, closes the label dialog, releases the shared AlarmSoundPlayer and
     * hides the keyboard.
     */
    override fun onDestroy() {
        super.onDestroy()
        timePicker?.onActivityDestroy()
        alarm = null
        if (homeWatcher != null) {
            homeWatcher!!.stopWatch()
        }
        if (currentDialog != null) {
            if (currentDialog!!.isShowing) {
                currentDialog!!.dismiss()
            }
        }
        AlarmSoundPlayer.getInstance()!!.release()
        hideSoftKeyboard()
    }

    /**
     * Back is handled here. With unsaved changes it asks through showGiveUpDialog, otherwise it
     * finishes; returning true consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showGiveUpDialog()
            } else {
                finish()
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Paired with registerTimeTickReceiver in onResume.
     */
    override fun onPause() {
        super.onPause()
        unregisterTimeTickReceiver()
    }

    /**
     * Runs after onCreate, so it overwrites the freshly loaded state with the saved summaries,
     * picker time, alarm parcel and day bits. The days fall back to the restored alarm's
     * daysOfWeek when the key is missing. The ringtone text is restored directly instead of being
     * looked up again.
     */
    override fun onRestoreInstanceState(savedState: Bundle) {
        super.onRestoreInstanceState(savedState)
        val hour = savedState.getInt("hour")
        val minute = savedState.getInt("minute")
        val repeatText = savedState.getString("repeat")
        val remarkText = savedState.getString("remark")
        val sleepText = savedState.getString("sleep")
        this.remarkText!!.text = remarkText
        this.repeatText!!.text = repeatText
        this.sleepModeText!!.text = sleepText
        timePicker!!.setCurrentHour(hour)
        timePicker!!.setCurrentMinute(minute)
        alarm = (savedState.getParcelable("alarm_key") as Alarm?)
        repeatDays = RepeatDays(savedState.getInt("days", alarm!!.daysOfWeek))
        ringtoneText!!.text = savedState.getString("ringtone")
        updateAlarmTimeText()
    }

    /**
     * Re-enables clicks after returning from the repeat or ringtone screen, and refreshes the
     * time-left text, which may be up to a minute old.
     */
    override fun onResume() {
        super.onResume()
        registerTimeTickReceiver()
        timePicker?.onActivityResume()
        clickable = true
        updateAlarmTimeText()
    }

    /**
     * Saves each value that onRestoreInstanceState reads back, under the same keys.
     */
    override fun onSaveInstanceState(savedState: Bundle) {
        super.onSaveInstanceState(savedState)
        savedState.putInt("hour", timePicker!!.currentHour)
        savedState.putInt("minute", timePicker!!.currentMinute)
        savedState.putParcelable("alarm_key", alarm)
        savedState.putString("repeat", repeatText!!.text.toString())
        savedState.putString("remark", remarkText!!.text.toString())
        savedState.putString("sleep", sleepModeText!!.text.toString())
        savedState.putInt("days", repeatDays!!.getBitSet())
        savedState.putString("ringtone", ringtoneText!!.text.toString())
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Needs labelEdit, which is set only on the inline panel paths.
     */
    fun hideLabelKeyboard() {
        val labelInputService =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        labelInputService.hideSoftInputFromWindow(labelEdit!!.windowToken, 0)
    }

    /**
     * Inserts the alarm through the view model, records its ringtone and type under the
     * "ring_user_select" keys, then schedules the next instance. When an instance is scheduled,
     * the time-left toast and finish run on the main thread; otherwise the screen finishes at
     * once.
     */
    private fun saveNewAlarm(mAlarm: Alarm?) {
        if (mAlarm != null) {
            viewModel?.saveAlarm(mAlarm)

            val preferences = AlarmClockPreferences.getInstance(
                this@AlarmEditActivity
            )?.prefs
            val editor = preferences?.edit()
            editor?.putString("ring_user_select", mAlarm.alert)
            editor?.putInt("ring_user_select_type", mAlarm.alertType)
            editor?.apply()
            if (mAlarm.enabled == 1) {
                val instance = setupAlarmInstance(
                    this,
                    mAlarm
                )
                if (instance != null) {
                    GlobalScope.launch(Dispatchers.Main) {
                        AlarmUtils.showTimeLeftToast(
                            this@AlarmEditActivity, AlarmUtils.toCalendar(instance).timeInMillis
                        )
                        finish()
                    }
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Updates the stored alarm, drops its existing instances, records the ringtone in preferences
     * and schedules a fresh instance, showing the time-left toast when one exists. It finishes the
     * screen whether or not an instance was scheduled.
     */
    private fun updateExistingAlarm(mAlarm: Alarm?) {
        if (mAlarm != null) {
            viewModel?.updateAlarm(mAlarm)
            AlarmInstanceManager.deleteAllInstances(
                this, mAlarm.id, mAlarm.enabled != 1
            )

            val preferences = AlarmClockPreferences.getInstance(
                this@AlarmEditActivity
            )?.prefs
            val editor = preferences?.edit()
            editor?.putString("ring_user_select", mAlarm.alert)
            editor?.putInt("ring_user_select_type", mAlarm.alertType)
            editor?.apply()
            if (mAlarm.enabled == 1) {
                val instance = setupAlarmInstance(
                    this,
                    mAlarm
                )
                if (instance != null) {
                    AlarmUtils.showTimeLeftToast(
                        this, AlarmUtils.toCalendar(instance).timeInMillis
                    )
                    finish()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Used by the inline label panel. Empty text disables and greys out the done controls, and any
     * text enables them and hides the reminder line. The null checks let one watcher serve both
     * panel paths, which set either doneText or doneIcon.
     */
    private val labelWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (s.toString().length == 0) {
                if (doneText != null) doneText!!.isEnabled = false
                if (doneText != null) {
                    doneText!!.setTextColor(resources.getColor(R.color.tv_done_empty_color))
                }
                if (doneIcon != null) {
                    doneIcon!!.setImageResource(R.drawable.ic_done_disable)
                }
                if (doneIcon != null) doneIcon!!.isEnabled = false
            } else {
                labelReminderText!!.visibility = View.INVISIBLE
                if (doneText != null) doneText!!.isEnabled = true
                if (doneText != null) {
                    doneText!!.setTextColor(resources.getColor(R.color.tv_done_color))
                }
                if (doneIcon != null) doneIcon!!.isEnabled = true
                if (doneIcon != null) {
                    doneIcon!!.setImageResource(R.drawable.ic_done)
                }
            }
        }
    }

    /**
     * Used by the dialog's memo field; any edit hides the reminder line.
     */
    private val memoWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            memoReminderText!!.visibility = View.INVISIBLE
        }
    }
}
