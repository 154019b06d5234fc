/*
 * Full-screen times-up screen that turns the screen on and shows over the keyguard. onCreate reads
 * the intent extras, picks one of four layouts from the display type and isShowDuring, shows the
 * total time, and wires Stop and Add-one-minute buttons that send local broadcasts and then
 * finish. Headset and volume keys act like Stop, and Back is swallowed. A registered receiver
 * finishes the activity when an outside finish action arrives, and onDestroy unregisters it.
 */
package com.motorola.plugin.aura.notif

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils

class TimesUpFullScreenActivity : AppCompatActivity() {
    /**
     * From extra isshowduring. It selects the layouts that also show a live chronometer and a
     * label after the total time.
     */
    private var isShowDuring = false
    /**
     * From extra isshowcountdown. It is read only when isShowDuring is true, and false then hides
     * the chronometer.
     */
    private var isShowCountDown = true

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate :: ")
        super.onCreate(savedInstanceState)
        isShowDuring = intent.getBooleanExtra("isshowduring", false)
        isShowCountDown = intent.getBooleanExtra("isshowcountdown", true)
        // These calls and the window flags in initWindowAttribute run before setContentView, so
        // the window is set up before its content is inflated.
        setTurnScreenOn(true)
        setShowWhenLocked(true)
        initWindowAttribute()
        if (DeviceUtils.isCliDisplay(this)) {
            if (isShowDuring) setContentView(R.layout.layout_big_timer_timesup_full_screen_cli) else setContentView(R.layout.timer_timesup_full_screen_clitimer)
        } else {
            if (isShowDuring) setContentView(R.layout.layout_cli_big_timer_timesup_full_screen) else setContentView(R.layout.timer_timesup_full_screen)
        }
        val fullScreenStop = findViewById<TextView>(R.id.full_screen_stop)
        fullScreenStop.setOnClickListener { v: View? ->
            resetTimer()
            finish()
        }

        val countdownTime = findViewById<TextView>(R.id.full_screen_time_span)
        // A missing extra gives 0, which format shows as "00:00".
        val total: Long = intent.getLongExtra("countdownTime", 0)
        if (isShowDuring) {
            countdownTime.text = format(total) + " " + (resources.getString(R.string.timer_lable))
        } else {
            countdownTime.text = format(total)
        }

        val addOneMinutes = findViewById<TextView>(R.id.full_screen_add_one_minute)
        addOneMinutes.setOnClickListener { v: View? ->
            addOneMinute()
            finish()
        }

        val filter = IntentFilter()
        filter.addAction("com.motorola.clitimer.action.finish.activity")
        // Registered system-wide with RECEIVER_EXPORTED, unlike the outgoing broadcasts, which go
        // through LocalBroadcastManager. It is registered before the early return below, so
        // onDestroy always has a matching registration to remove.
        registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED)
        if (isShowDuring) {
            val duringView = findViewById<Chronometer>(R.id.full_screen_time_during)
            if (!isShowCountDown) {
                duringView.visibility = View.GONE
                return
            }
            // Counts from the moment onCreate runs and shows the time with a bare %s format.
            duringView.isCountDown = true
            duringView.base = SystemClock.elapsedRealtime()
            duringView.format = "%s"
            duringView.start()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            // These keys dismiss the screen the same way as the Stop button. Returning true
            // consumes the event, so the volume does not change.
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> {
                resetTimer()
                finish()
                return true
            }

            // Back is consumed and ignored. The screen can then be left only through its buttons,
            // the keys above or the finish broadcast.
            KeyEvent.KEYCODE_BACK -> {
                return true
            }

            else -> return super.dispatchKeyEvent(event)
        }
    }

    /**
     * Unlike the stopwatch notification's format, the hour field is not zero-padded and is dropped
     * only when it is 0. Durations are reduced modulo one day first. Example: 3,725,000 ms gives
     * "1:02:05", and 65,000 ms gives "01:05".
     */
    private fun format(time: Long): String {
        var tempTime = time
        tempTime %= 1000 * 60 * 60 * 24.toLong()
        val h = tempTime / (1000 * 60 * 60)
        val temp: Any = h
        tempTime %= 1000 * 60 * 60
        val min = tempTime / (1000 * 60)
        var tempMin: Any = min
        if (min <= 9) {
            tempMin = "0$min"
        }
        tempTime %= 1000 * 60
        val second = tempTime / 1000
        var tempSecond: Any = second
        if (second <= 9) {
            tempSecond = "0$second"
        }

        return if (TextUtils.equals("0", temp.toString())) {
            "$tempMin:$tempSecond"
        } else {
            "$temp:$tempMin:$tempSecond"
        }
    }

    private fun resetTimer() {
        // Sends both a close action and a bigtimer close action through the in-process
        // LocalBroadcastManager. overridePendingTransition(0, 0) removes the animation for the
        // finish that follows.
        val broadcast = Intent("com.motorola.clitimer.action.close")
        LocalBroadcastManager.getInstance(
            this.applicationContext
        ).sendBroadcast(broadcast)
        var bigTimerBroadcast = Intent("com.motorola.clitimer.action.bigtimer.close")
        LocalBroadcastManager.getInstance(this.applicationContext)
            .sendBroadcast(bigTimerBroadcast)
        overridePendingTransition(0, 0)
    }

    private fun addOneMinute() {
        // Mirrors resetTimer with the add-one actions. The activity finishes right after, so the
        // extra minute runs without this screen.
        val broadcast = Intent("com.motorola.clitimer.action.addone")
        LocalBroadcastManager.getInstance(this.applicationContext).sendBroadcast(broadcast)
        val timer = Intent("com.motorola.clitimer.action.bigtimer.addone")
        LocalBroadcastManager.getInstance(
            this.applicationContext
        ).sendBroadcast(timer)
        overridePendingTransition(0, 0)
    }

    private fun initWindowAttribute() {
        val window = getWindow()
        // Keeps the screen on while this window is shown. The show-when-locked and turn-screen-on
        // flags repeat the effect of the setShowWhenLocked and setTurnScreenOn calls in onCreate.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        SystemUiUtils.setFullScreenOnP(window)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mReceiver)
    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate registers it.
     * Only the finish action has an effect, and a null intent is ignored.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (intent.getAction()) {
                "com.motorola.clitimer.action.finish.activity" -> finish()
            }
        }
    }

    companion object {
        private const val TAG = "TimesUpFullScreenActivity"

        var MSG_LOCK_SUCCESS: Int = 291
        var MSG_UPDATE_MISS_TIME: Int = 292

        private const val SCREEN_OFF_ACTION_DELAY_MILLIS = 2000L
    }
}
