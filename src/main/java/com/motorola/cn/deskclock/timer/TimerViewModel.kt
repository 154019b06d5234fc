/*
 * Backs the timer screen. It mirrors the state of the shared Timer object into a LiveData and
 * turns user actions into start, pause, resume, restart, reset or minute changes, saving each
 * change to preferences. It learns of state changes in two ways: as a TimerEventListener once
 * registerListener is called, and as a preference listener watching the timer_state and
 * timer_start_time keys. It also owns the preset timer modes. On first run it seeds or rewrites
 * the mode rows through ModeRepository, and getOptionList reloads the option list on a worker
 * thread. The four pending values are plain stash fields that resetPending clears together.
 */
package com.motorola.cn.deskclock.timer

import android.app.Application
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.alarm.db.Mode
import prefs.PrefsManager
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.mode.TimerMode
import com.motorola.cn.widget.timer.TimerPrefs
import logging.Logger
import repository.ModeRepository

/**
 * The preference listener is registered in init. The Timer listener is added separately by
 * registerListener and is removed by unregisterListener.
 */
class TimerViewModel(mContext: Application) : AndroidViewModel(mContext),
    SharedPreferences.OnSharedPreferenceChangeListener,
    TimerEventListener {

    /**
     * Six built-in presets with times written as hh:mm:ss strings, and sort and unique numbered 1
     * to 6. syncModeRecords uses them both to seed an empty table and to match existing rows by
     * title or animation.
     */
    private val modeList = listOf(
        TimerMode(
            title = "煮蛋",
            icon = R.drawable.ic_egg,
            time = "00:09:00",
            selected = false,
            anim = "egg.json",
            animDark = "ic_egg",
            sort = 1,
            unique = 1
        ), TimerMode(
            title = "冥想",
            icon = R.drawable.ic_think,
            time = "00:10:00",
            selected = false,
            anim = "meditation.json",
            animDark = "ic_think",
            sort = 2,
            unique = 2
        ), TimerMode(
            title = "运动",
            icon = R.drawable.ic_sport,
            time = "00:30:00",
            selected = false,
            anim = "sport.json",
            animDark = "ic_sport",
            sort = 3,
            unique = 3
        ), TimerMode(
            title = "专注",
            icon = R.drawable.ic_light,
            time = "01:00:00",
            selected = false,
            anim = "focus.json",
            animDark = "ic_light",
            sort = 4,
            unique = 4
        ), TimerMode(
            title = "午睡",
            icon = R.drawable.ic_sleep,
            time = "00:30:00",
            selected = false,
            anim = "nap.json",
            animDark = "ic_sleep",
            sort = 5,
            unique = 5
        ), TimerMode(
            title = "泡面",
            icon = R.drawable.ic_noodle,
            time = "00:05:00",
            selected = false,
            anim = "noodle.json",
            animDark = "ic_noodle",
            sort = 6,
            unique = 6
        )
    )

    private val dao = ModeRepository(mContext)

    private val appContext: Application = mContext
    /**
     * Starts as READY and is overwritten in init with the timer's current state.
     */
    private val timerState = MutableLiveData<Timer.State>(Timer.State.READY)
    private val prefs = PrefsManager.getinstance(mContext).sharedPreferences
    /**
     * The defaults 0, 0, -1 and 0 are the same values that resetPending restores.
     */
    private var pendingIndex: Int = 0
    private var pendingPage: Int = 0
    private var pendingMode: Int = -1
    private var pendingFlag = 0
    /**
     * Posts to the main looper, so the delayed times-up reset in handleStop runs on the main
     * thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val records: ArrayList<TimerDefaultOption>

    init {
        PrefsManager.getinstance(mContext).sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        // 绑定升级插入逻辑
        if (!AlarmUtils.getBooleanTag(mContext, "UPDATE_ALARM_INSERT_TAG")) {
            syncModeRecords()
            AlarmUtils.setTagFlag(mContext, "UPDATE_ALARM_INSERT_TAG", true)
        }
        this.records = TimerDefaultOptionManager.getInstance().loadOptions(mContext, dao)
        TimerPrefs(mContext).markOptionDataInit()
        // Copies the live timer state so that observers start from the actual state rather than
        // the READY default.
        timerState.value = Timer.getTimer().state
    }

    /**
     * resumeAfterReboot runs only while getIsResumed is false. Otherwise the in-memory timer is
     * kept and the preferences are not consulted.
     */
    private fun loadTimerFromPrefs(preferences: SharedPreferences) {
        val t = Timer.getTimer()
        if (!t.getIsResumed()) {
            t.resumeAfterReboot(preferences, appContext)
        }
    }

    /**
     * Brings stored mode rows in line with the presets. If the table has rows, each row takes the
     * animation assets of a preset with the same title or animation, or the customize assets if
     * none matches. Each row is then renumbered: three rows get unique values 1, 2 and 3 in query
     * order. If the query returns null or an empty list, the six presets are inserted with ids 1
     * to 6 and four trailing empty strings.
     */
    private fun syncModeRecords() {
        val records = this.dao?.getAllModes()
        Logger.debug("TimerViewModel", "queryAllModeRecord == $records")
        if (records != null && records.size != 0) {
            var dbPos = 1
            for (record in records) {
                var isSpecialMode = false
                var matchedNewRecord: TimerMode? = null
                // The inner loop has no break, so if several presets match, the last one in
                // modeList wins.
                for (newRecord in this.modeList) {
                    if (record.title == newRecord.title || record.anim == newRecord.anim) {
                        isSpecialMode = true
                        matchedNewRecord = newRecord
                    }
                }
                if (isSpecialMode) {
                    // matchedNewRecord is always set whenever isSpecialMode is true, so these !!
                    // calls cannot throw here.
                    record.anim = matchedNewRecord?.anim!!
                    record.animDark = matchedNewRecord?.animDark!!
                } else {
                    record.anim = "customize.json"
                    record.animDark = "ic_self_timer"
                }
                record.unique = dbPos
                this.dao?.updateMode(record)
                dbPos++
            }
        } else {
            var id: Long = 1
            for (record in this.modeList) {
                this.dao?.insertMode(
                    Mode(
                        id,
                        record.title!!,
                        record.icon!!,
                        record.time!!,
                        record.selected!!,
                        record.anim!!,
                        record.animDark!!,
                        record.sort!!,
                        record.unique,
                        "",
                        "",
                        "",
                        ""
                    )
                )
                id++
            }
        }
    }

    /**
     * A single start button acts according to state. READY starts the countdown only when the span
     * is above zero, RUNNING pauses, STOPPED restarts if the timer is pending and otherwise
     * resumes, and TIMESUP goes through handleStop. Each branch saves the timer after changing it.
     */
    private fun handleStartRequest(startName: String, startCover: String) {
        val t = Timer.getTimer()
        Log.d("TimerViewModel", "t.state: ${t.state}")
        when (t.state) {
            Timer.State.READY -> {
                val timeSpan = t.getTimeSpan()
                if (timeSpan > 0) {
                    t.setStartName(startName)
                    t.setStartCover(startCover)
                    val t2 = t.startCountdown(appContext)
                    t2.saveToPreferences(appContext)
                }
            }

            Timer.State.RUNNING -> {
                val t3 = t.pause(appContext)
                t3.saveToPreferences(appContext)
            }

            Timer.State.STOPPED -> {
                if (t.getIsPending()) {
                    t.restart(appContext)
                    t.saveToPreferences(appContext)
                } else {
                    t.resume(appContext)
                    t.saveToPreferences(appContext)
                }
            }

            Timer.State.TIMESUP -> handleStop()
            else -> {}
        }
    }

    fun registerListener() {
        Timer.getTimer().addListener(this)
    }

    fun resetPending() {
        setPendingIndex(0)
        setPendingPage(0)
        setPendingMode(-1)
        setPendingFlag(0)
    }

    fun resumeTimer() {
        Timer.getTimer().resume(appContext)
    }

    fun setPendingIndex(index: Int) {
        this.pendingIndex = index
    }

    fun setPendingPage(page: Int) {
        this.pendingPage = page
    }

    fun setPendingMode(mode: Int) {
        this.pendingMode = mode
    }

    fun setPendingFlag(flag: Int) {
        this.pendingFlag = flag
    }

    /**
     * The check uses the LiveData copy of the state, not the timer itself, so a change that has
     * not reached timerState yet is not seen.
     */
    fun setTimerDuration(duration: Long) {
        if (timerState.value == Timer.State.READY) {
            val timer = Timer.getTimer()
            timer.updateTimeSpan(duration)
        }
    }

    /**
     * READY is never RUNNING, so the outer condition always holds when the inner one does. The
     * method therefore calls handleStop exactly when the timer is READY after refreshTimeLeft.
     */
    fun checkTimerExpiry() {
        val timer = Timer.getTimer()
        timer.refreshTimeLeft()
        val cur = TimeUtils.now()
        val timeDuration = timer.getEndTime() - cur
        if (timeDuration <= 0 || timer.state != Timer.State.RUNNING) {
            if (timer.state == Timer.State.READY) {
                handleStop()
            }
        }
    }

    override fun onTimerStart(timer: Timer?) {
    }

    /**
     * Writes through LiveData's value setter, which must run on the main thread, so timer
     * callbacks are expected to arrive there.
     */
    override fun onTimerUpdate(timer: Timer?) {
        if (timer != null) {
            timerState.value = timer.state
        }
    }

    /**
     * Clears the hidden flag so that the notification shows again, then adds a minute through
     * addOneMinute.
     */
    fun resetTimer() {
        val timer = Timer.getTimer()
        timer.setNotificationHidden(false)
        timer.addOneMinute(appContext)
    }

    /**
     * Length and span are set to the same duration, and the list position is stored under
     * "MODE_POSITION". Unlike handleStartRequest, there is no state check and no guard against a
     * zero duration.
     */
    fun startTimerFromMode(duration: Long, position: Int, title: String, cover: String) {
        val timer = Timer.getTimer()
        timer.setTimeSpan(duration)
        timer.timerLength = duration
        AlarmUtils.saveTimerMode(appContext, "MODE_POSITION", position)
        timer.setStartName(title)
        timer.setStartCover(cover)
        timer.startCountdown(appContext).saveToPreferences(appContext)
    }

    fun onStartClicked(title: String, cover: String) {
        Timer.getTimer().setNotificationHidden(false)
        handleStartRequest(title, cover)
    }

    /**
     * The listener is called on the new worker thread, not on the main thread.
     */
    fun getOptionList(listener: TimerOptionsListener) {
        Thread { loadOptionList(this, listener) }.start()
    }

    fun handleStop() {
        var timer = Timer.getTimer()
        timer.setNotificationHidden(false)
        if (timer.state == Timer.State.TIMESUP) {
            // In the TIMESUP state the reset is deferred by 200 ms, and the pending values are
            // cleared only when it runs. Every other state resets and saves at once.
            mainHandler.postDelayed({ onTimesUpDelayed(this) }, 200)
            return
        }
        resetPending()
        val t = timer.reset(appContext)
        t.saveToPreferences(appContext)
    }

    fun getPendingIndex(): Int {
        return this.pendingIndex
    }

    fun getPendingPage(): Int {
        return this.pendingPage
    }

    fun getPendingMode(): Int {
        return this.pendingMode
    }

    override fun onTimerFinish(timer: Timer?) {
    }

    /**
     * Returns the start cover, or an empty string when it is null.
     */
    val timerText: String
        get() = Timer.getTimer().getStartCover() ?: ""

    /**
     * Returns the start name, or an empty string when it is null.
     */
    val timerCover: String
        get() = Timer.getTimer().getStartName() ?: ""

    fun getPendingFlag(): Int {
        return this.pendingFlag
    }

    val timerStateLiveData: MutableLiveData<Timer.State>
        get() = timerState

    val timerLength: Long
        get() = Timer.getTimer().timerLength

    val timerSpan: Long
        get() = Timer.getTimer().getTimeSpan()

    /**
     * Clears the hidden flag, then removes a minute through subtractMinute.
     */
    fun pauseTimer() {
        val timer = Timer.getTimer()
        timer.setNotificationHidden(false)
        timer.subtractMinute(appContext)
    }

    fun unregisterListener() {
        Timer.getTimer().removeListener(this)
    }

    /**
     * The counterpart of restoreTimerState. It saves the timer, writes notif_fragment_show as
     * false with an asynchronous apply, and shows the in-use notification.
     */
    fun saveTimerState() {
        Timer.getTimer().saveToPrefs(prefs)
        val editor = prefs.edit()
        editor.putBoolean("notif_fragment_show", false)
        editor.apply()
        NotificationHelper.showInUseNotification(appContext)
    }

    /**
     * Reloads the timer only if it has not already been resumed, pushes its state to observers,
     * and removes the in-use notification that saveTimerState showed.
     */
    fun restoreTimerState() {
        loadTimerFromPrefs(this.prefs)
        val timer = Timer.getTimer()
        timerState.value = timer.state
        NotificationHelper.cancelInUseNotification(appContext)
    }

    /**
     * Only the two timer keys are handled. The new state is read from the timer object rather than
     * from the preferences that changed.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if(key == "timer_state" || key == "timer_start_time") {
            val t = Timer.getTimer()
            val s = t.state
            timerState.value = s
        }
    }

    companion object {
        /**
         * Runs on the worker thread started by getOptionList and reloads the options with the view
         * model's context and repository.
         */
        private fun loadOptionList(timerViewModel: TimerViewModel, listener: TimerOptionsListener) {
            val list = TimerDefaultOptionManager.getInstance()
                .loadOptions(timerViewModel.appContext, timerViewModel.dao)
            listener.onOptionsLoaded(list)
        }

        private fun onTimesUpDelayed(timerViewModel: TimerViewModel) {
            val t = Timer.getTimer()
            // The state is checked again because it may have changed during the 200 ms delay. The
            // times-up notification is cancelled only if the timer is still in TIMESUP, but the
            // reset and save run in either case.
            if (t.state == Timer.State.TIMESUP) {
                NotificationHelper.cancelTimesUpNotification(timerViewModel.appContext)
            }
            timerViewModel.resetPending()
            t.reset(timerViewModel.appContext).saveToPreferences(timerViewModel.appContext)
        }
    }
}
