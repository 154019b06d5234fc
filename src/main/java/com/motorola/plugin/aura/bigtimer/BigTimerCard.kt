/*
 * Drives a large countdown-timer card: it inflates the panel, keeps the time left and the total
 * time in a TimerViewModel, and runs one Android CountDownTimer whose ticks push values into
 * CliBigTimerPanelView. Panel clicks and data-set URIs both lead to the same handlers, which
 * restart, pause or cancel that timer and report each change to the data provider. When the
 * countdown ends, the card loops an alarm sound, repeats a once-a-second times-up refresh on a
 * handler, and may open a full-screen activity. On destroy it saves the time left, the save
 * moment, the total and a numeric state to shared preferences, and onCreateView restores them
 * through checkIsFinish. A hinge-angle sensor listener closes the card while the alarm is ringing.
 */
package com.motorola.plugin.aura.bigtimer

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.RenderEffect
import android.graphics.Shader
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.RequiresApi

import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.timer.CliTrackingUris
import com.motorola.plugin.aura.BigTimerSwLogUtil
import com.motorola.plugin.aura.SharedPreferenceManager
import com.motorola.plugin.aura.bigtimer.views.CliBigTimerPanelView
import com.motorola.plugin.aura.bigtimer.views.State
import com.motorola.plugin.aura.bigtimer.views.TimerViewModel
import com.motorola.plugin.aura.notif.TimesUpFullScreenActivity
import com.motorola.plugin.sdk.channel.IRemoteChannel

import java.io.IOException
import java.lang.ref.WeakReference

class BigTimerCard(context: Context, remoteChannel: IRemoteChannel): BigTimerCardImpl(context, remoteChannel) {
    /**
     * The countdown in progress. Every start cancels the previous one first, so two timers never
     * tick the panel at once.
     */
    private var mCountDownTimer: CountDownTimer? = null
    internal lateinit var timerViewModel: TimerViewModel
    internal var timerNormalView: CliBigTimerPanelView? = null
    private var mTelephonyManager: TelephonyManager? = null
    private var ivBigTimerBg1: ImageView? = null
    private var ivBigTimerBg3: ImageView? = null
    private var mSensorManager: SensorManager? = null
    private var mHingeAngleSensor: Sensor? = null
    /**
     * Null while no alarm sound is loaded. play creates it, and stopRing or the error listener
     * releases it and sets it back to null.
     */
    private var mMediaPlayer: MediaPlayer? = null
    private var ringUri: String = ""
    private lateinit var view: View
    /**
     * Stops play from starting twice. It is cleared wherever the player is released.
     */
    private var mPlaying = false

    /**
     * Cancels the countdown, releases the alarm player and broadcasts the finish action. The view
     * model's values stay as they are.
     */
    private fun doClose() {
        doCancel()
        stopRing()
        sendFinishBroad()
    }

    /**
     * A times-up alarm is silenced first, because adding time resumes counting. The countdown then
     * restarts from the view model's new time left.
     */
    private fun addOneMinute() {
        if (timerViewModel.getStateValue() == State.TIMESUP) {
            stopRing()
        }
        timerViewModel.addOneMinute()
        timerNormalView?.updateTimerValue(timerViewModel.getTimeLeftValue())
        startCountDownTimer(timerViewModel.getTimeLeftValue())
    }

    private fun minOneMinute() {
        timerViewModel.minusOneMinute()
        timerNormalView?.updateTimerValue(timerViewModel.getTimeLeftValue())
        startCountDownTimer(timerViewModel.getTimeLeftValue())
    }

    private fun doCancel() {
        mCountDownTimer?.cancel()
    }

    /**
     * Toggles between pause and resume based on the view model state. Any state other than STOPPED
     * cancels the countdown and reports the stop with the current time left and total.
     */
    private fun doPauseRestart() {
        if (timerViewModel.getStateValue() != State.STOPPED) {
            mCountDownTimer?.cancel()
            getDataProvider().cliTimerStop(timerViewModel.getTimeLeftValue(), timerViewModel.getTotalTimeValue())
        } else {
            // Resuming with zero left is skipped, since a 0 ms countdown would go straight to
            // onFinish and ring.
            if (timerViewModel.getTimeLeftValue() != 0L) {
                startCountDownTimer(timerViewModel.getTimeLeftValue())
            }
        }
    }

    /**
     * Reads what onDestroy saved: diff is the time left, finishTime is the save moment, alltime is
     * the total, and state is the tag from getStateTag, where 1 is RUNNING and 2 is STOPPED.
     */
    private fun checkIsFinish() {
        val diff = SharedPreferenceManager.getinstance(context).getCountDownTimerFinishCurTime()
        val finishTime = SharedPreferenceManager.getinstance(context).getCountDownTimerFinishNow()
        val alltime = SharedPreferenceManager.getinstance(context).getCountDownTimerAll()
        val state = SharedPreferenceManager.getinstance(context).getBigTimerState()
        if(state == 1 || state == 2) {
            val current = System.currentTimeMillis()
            // The end time is the saved time left plus the save moment. Example: 30,000 ms left,
            // saved at T, reopened at T+10,000, gives 20,000 ms. Once the end time has passed,
            // nothing is restored. A paused timer keeps the saved time left.
            if (state == 2 || diff + finishTime > current) {
                val currentTimeLeft = if (state == 2) diff else diff + finishTime - current
                timerViewModel.setTimeLeft(currentTimeLeft)
                timerViewModel.setTotalTime(alltime)

                timerNormalView?.doOnTimerRunning()
                timerNormalView?.updateTimerValue(timerViewModel.getTimeLeftValue())
                startCountDownTimer(currentTimeLeft)
            }
        }
        // For a paused timer the countdown was just started above. doPauseRestart then follows the
        // view model state: when that state is not STOPPED, it cancels the new countdown and
        // reports the stop, and the panel is shown paused.
        if(state == 2) {
            doPauseRestart()
            timerNormalView?.doOnTimerPause()
        }
    }

    /**
     * Broadcast with no extras. It is sent at each countdown start and at close.
     */
    private fun sendFinishBroad() {
        val intent = Intent("com.motorola.clitimer.action.finish.activity")
        context.sendBroadcast(intent)
    }

    /**
     * Maps the state to the number saved in shared preferences. checkIsFinish reads the same
     * numbers back, so changing them breaks restore.
     */
    private fun getStateTag(state: State): Int {
        return when(state) {
            State.READY -> 0
            State.RUNNING -> 1
            State.STOPPED -> 2
            State.TIMESUP -> 3
        }
    }

    /**
     * API 31 is needed for RenderEffect and setRenderEffect, which are used on the background
     * images.
     */
    @RequiresApi(31)
    override fun onCreateView(layoutInflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        view = LayoutInflater.from(context).inflate(R.layout.alarm_timer_big, parent, false)
        timerNormalView = view.findViewById(R.id.timer_normal_view)

        ivBigTimerBg1 = view.findViewById(R.id.big_timer_bg_1_iv)
        ivBigTimerBg3 = view.findViewById(R.id.big_timer_bg_3_iv)

        // One blur of radius 150 in x and y, shared by both background images.
        val blurEffect = RenderEffect.createBlurEffect(150f, 150f, Shader.TileMode.MIRROR)
        ivBigTimerBg1?.setRenderEffect(blurEffect)
        ivBigTimerBg3?.setRenderEffect(blurEffect)
        // Close and add-one also stop the times-up refresh before acting; minus-one and
        // pause/restart do not.
        timerNormalView?.setOnCustomTimerClickListener(object : CliBigTimerPanelView.OnCustomTimerClickListener {
            override fun clickAddone() {
                stopUpdateThread()
                addOneMinute()
            }

            override fun clickClose() {
                stopUpdateThread()
                doClose()
                getDataProvider().cliTimerClose()
            }

            override fun clickMinOne() {
                minOneMinute()
            }

            override fun clickPauseRestart() {
                doPauseRestart()
            }

            // Starts from the full total. cliTimerStart inside startCountDownTimer still reads the
            // time left from the view model, not from this argument.
            override fun clickStart() {
                val totalTime = timerViewModel.getTotalTimeValue()
                timerNormalView?.updateTimerValue(totalTime)
                startCountDownTimer(totalTime)
            }
        })
        // Created after the listener is set but before checkIsFinish, which needs both the view
        // model and the bound panel.
        timerViewModel = TimerViewModel(context)
        timerNormalView?.bindViewModel(timerViewModel)
        timerNormalView?.doOnTimerReady(false)
        getDataProvider().cliTimerOnCreateView()
        // The default alarm ringtone URI as text. play parses it and falls back to the bundled
        // sound.
        ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
        mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        registListener()
        // Runs last, so any restored countdown drives a fully set-up panel.
        checkIsFinish()
        return view
    }

    override fun onPluginHidden() {}

    override fun onPluginShown() {}

    override fun onDataSetChanged(datasetUris: List<Uri>?, data: Bundle?) {
        super.onDataSetChanged(datasetUris, data)
        val uri = datasetUris?.firstOrNull() ?: return
        when (uri) {
            CliTrackingUris.INSTANCE.bigTimerCloseUri -> {
                timerNormalView?.todoClickClose()
            }

            CliTrackingUris.INSTANCE.bigTimerAddOneUri -> {
                timerNormalView?.todoClickAddone()
            }

            CliTrackingUris.INSTANCE.bigTimerMinOneUri -> {
                timerNormalView?.todoClickMinone()
            }

            CliTrackingUris.INSTANCE.timerBigTimerStartUri -> {
                timerNormalView?.todoClickStartPause()
            }

            CliTrackingUris.INSTANCE.timerBigTimerPauseUri -> {
                timerNormalView?.todoClickStartPause()
            }

            else -> {}
        }
    }

    /**
     * Time left is saved only when it is above zero and no alarm is playing. This runs before
     * doClose because doClose releases the player and sets it to null, after which the isPlaying
     * check could no longer tell that the alarm was ringing.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerNormalView?.onDestroy()
        if (timerViewModel.getTimeLeftValue() > 0 && mMediaPlayer?.isPlaying != true) {
            val countDownFinish: Long = System.currentTimeMillis()
            val context: Context = context
            SharedPreferenceManager.getinstance(context).setCountDownTimerFinish(timerViewModel.getTimeLeftValue(), countDownFinish, timerViewModel.getTotalTimeValue())
        }
        // The state tag is saved in every case, so checkIsFinish sees it even when no time was
        // saved.
        SharedPreferenceManager.getinstance(context).setBigTimerState(getStateTag(timerViewModel.getStateValue()))
        // Stops the self-reposting times-up runnable so it no longer touches the panel.
        handler.removeCallbacks(mTimesUpThread)
        doClose()
        unRegistListener()
        getDataProvider().cliTimerClose()
    }

    // Rounds the remaining time up to the next whole second
    private fun calibrationTime(timeLeft: Long): Long{
        val tmp = timeLeft % 1000 / 10
        var result = timeLeft
        if (tmp > 0) {
            result += 1000
        }
        return result
    }

    /**
     * Each call broadcasts the finish action, cancels any previous countdown and reports a start
     * with the view model's time left and total. It then counts down from timeLeft with one-second
     * ticks.
     */
    private fun startCountDownTimer(timeLeft: Long) {
        sendFinishBroad()
        mCountDownTimer?.cancel()
        getDataProvider().cliTimerStart(timerViewModel.getTimeLeftValue(), timerViewModel.getTotalTimeValue())
        mCountDownTimer = object : CountDownTimer(timeLeft, 1000) {
            //每隔固定毫秒发送的数字
            override fun onTick(millisUntilFinished: Long) {
                timerNormalView?.updateTimerValue(millisUntilFinished)
                BigTimerSwLogUtil.d(TAG, "millisUntilFinished :$millisUntilFinished")

                // The first range works out to 59,000 < ms < 60,000. A tick in either range
                // reports the start to the data provider again, with the view model's values.
                if (millisUntilFinished < 60000 + 1000 - 1000 && millisUntilFinished > 59000 + 1000 - 1000 ||
                    millisUntilFinished < 359937000 + 2000 && millisUntilFinished > 359935000 + 2000) {
                    getDataProvider().cliTimerStart(timerViewModel.getTimeLeftValue(), timerViewModel.getTotalTimeValue())
                }
            }

            //发送完毕的处理
            override fun onFinish() {
                cancel()
                timerNormalView?.updateTimerValue(0)
                timerNormalView?.doOnTimerTimesUp()
                // Decided once, then used both for the provider report and for whether the
                // full-screen activity opens.
                var isShowduring = isShowFuScreen()
                getDataProvider().cliTimerFinish(0, timerViewModel.getTotalTimeValue(), isShowduring)
                play()
                startUpdateThread()
                if(isShowduring) {
                    // NEW_TASK is required to start an activity from a non-activity context, and
                    // CLEAR_TOP clears anything above an existing instance. The extras carry the
                    // flag and the total time.
                    val intent = Intent("com.motorola.clitimer.finish.TimesUpFullScreenActivity")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("isshowduring", true)
                    intent.putExtra("countdownTime", timerViewModel.getTotalTimeValue())
                    context.startActivity(intent)
                }
            }
        }.start()
    }

    /**
     * Holds the context weakly; mTimesUpThread is posted to this handler.
     */
    private val handler = MyHandler(WeakReference(context))
    /**
     * Reposts itself every 1,000 ms until it is removed, refreshing the times-up value on the
     * panel each time.
     */
    var mTimesUpThread: Runnable = object : Runnable {
        override fun run() {
            timerNormalView?.updateTimesUpValue()
            handler.postDelayed(this, 1000L)
        }
    }

    /**
     * Ends the refresh chain and passes 0 to the view model's updateDuring.
     */
    private fun stopUpdateThread() {
        handler.removeCallbacks(mTimesUpThread)
        timerViewModel.updateDuring(0L)
    }

    /**
     * Removing first keeps a single chain. Posting twice would run two loops and refresh twice per
     * second.
     */
    internal fun startUpdateThread() {
        handler.removeCallbacks(mTimesUpThread)
        handler.post(mTimesUpThread)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        timerNormalView?.onRotationChanged(isInMultiWindowMode)
    }

    companion object {
        const val TAG = "BigTimerCard"
    }

    /**
     * Without a hinge-angle sensor no listener is registered, and onAngleChange never runs.
     */
    private fun registListener() {
        mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mHingeAngleSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)
        if (mHingeAngleSensor != null) {
            registerSensorListener3Times(mSensorEventListener, mHingeAngleSensor!!)
        }
    }

    /**
     * Tries up to three times and stops at the first true result. If every attempt fails, the card
     * runs without the listener and only logs.
     */
    private fun registerSensorListener3Times(listener: SensorEventListener, sensor: Sensor) {
        for (i in 0..2) {
            val success: Boolean? = mSensorManager?.registerListener(listener,  sensor, SensorManager.SENSOR_DELAY_UI)
            if (success == true) {
                BigTimerSwLogUtil.d(TAG, "RegisterSensor::i=$i" + "success," + sensor.name)
                break
            } else {
                BigTimerSwLogUtil.d(TAG, "RegisterSensor::i=$i" + "fail," + sensor.name)
            }
        }
    }

    private val mSensorEventListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

        override fun onSensorChanged(event: SensorEvent?) {
            // Only the first value of the event is used, truncated to an integer.
            if (event != null && event.sensor?.type == 36) {
                onAngleChange(event.values[0].toInt())
            }
        }
    }

    private fun unRegistListener() {
        mSensorManager?.unregisterListener(mSensorEventListener)
    }

    /**
     * Any reported angle while the alarm plays closes the card through the panel's close path; the
     * angle itself only goes to the log.
     */
    private fun onAngleChange(angle: Int) {
        Log.d(TAG, "angle:$angle")
        if (mMediaPlayer?.isPlaying == true) {
            timerNormalView?.todoClickClose()
        }
    }

    @Throws(IOException::class)
    private fun setDataSourceFromResource(resources: Resources, player: MediaPlayer?, res: Int) {
        val afd = resources.openRawResourceFd(res)
        if (afd != null && player != null) {
            player.reset()
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
        }
    }

    /**
     * mPlaying is reset along with the player, so a later play can start again.
     */
    private fun stopRing() {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            mPlaying = false
        }
    }

    /**
     * Returns at once while already playing. A new player tries the saved alarm URI, or the
     * bundled countdown sound if the URI text is empty. An IOException from either falls back to
     * the bundled sound, and if that also fails, the player is released and nothing plays. The
     * player loops on the alarm stream.
     */
    internal fun play() {
        if (mPlaying) {
            return
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            val uri = Uri.parse(ringUri)

            try {
                if (uri != null && ringUri.isNotEmpty()) {
                    mMediaPlayer!!.reset()
                    mMediaPlayer!!.setDataSource(context, uri)
                } else {
                    val resources = context.getResources()
                    setDataSourceFromResource(resources, mMediaPlayer, R.raw.countdown)
                }
            } catch (e: IOException) {
                Log.e(TAG, "alarm ringtone unavailable, using bundled sound", e)
                try {
                    setDataSourceFromResource(context.resources, mMediaPlayer, R.raw.countdown)
                } catch (e2: IOException) {
                    Log.e(TAG, "bundled sound unavailable", e2)
                    mMediaPlayer!!.release()
                    mMediaPlayer = null
                    return
                }
            }

            mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_ALARM)
            mMediaPlayer!!.isLooping = true
        }

        // On a playback error the player is stopped, released and cleared. Returning true marks
        // the error as handled, so no completion callback follows.
        mMediaPlayer!!.setOnErrorListener { mp: MediaPlayer, what: Int, extra: Int ->
            mp.stop()
            mp.release()
            mMediaPlayer = null
            mPlaying = false
            true
        }

        mMediaPlayer!!.setOnPreparedListener { obj: MediaPlayer -> obj.start() }
        // prepare runs synchronously, and mPlaying is set only after it returns.
        mMediaPlayer!!.prepare()
        mPlaying = true
    }

    /**
     * Returns true when the screen is off, the keyguard is locked, or the top task's activity is
     * already TimesUpFullScreenActivity. If reading the running tasks throws, the name stays empty
     * and only the first two checks count.
     */
    internal fun isShowFuScreen(): Boolean{
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val screenOffFlag = !pm.isInteractive
        val keyguardFlag = km.isKeyguardLocked
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var topActivityName = ""
        try {
            val list = am.getRunningTasks(1)
            topActivityName = list[0].topActivity!!.className
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val show = (screenOffFlag || keyguardFlag || topActivityName == TimesUpFullScreenActivity::class.java.name)
        return show
    }

    private fun format(ms: Long): String {
        var time: String
        val hourSecond = ms % (1000 * 60 * 60 * 24)
        val h1: Long = hourSecond / (1000 * 60 * 60) // 小时
        time = if (h1 > 9) {
            "$h1"
        } else {
            "0$h1"
        }
        val minuteSecond = hourSecond % (1000 * 60 * 60)
        val h2 = minuteSecond / (1000 * 60) // 分钟
        time += if (h2 > 9) {
            ":$h2"
        } else {
            ":0$h2"
        }
        var printMillis: Long = 0
        printMillis = if (ms < 1000 * 60 * 60) {
            ms
        } else {
            ms - 3420000
        }
        val secondMinute = printMillis % (1000 * 60)
        val h3 = secondMinute / 1000 // 秒
        time += if (h3 > 9) {
            ":$h3"
        } else {
            ":0$h3"
        }
        if (h1 == 0L) {
            time = time.substring(3)
        }
        return time
    }
}
