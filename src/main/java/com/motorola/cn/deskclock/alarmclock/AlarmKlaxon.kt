/*
 * Plays the alarm sound and drives the vibrator for a ringing alarm instance, keeping its player,
 * ringtone, URI and vibrator in singleton state. When FeatureFlags.isGestureNavSupported() is
 * true, sound goes through a looping android.media.Ringtone. Otherwise a single MediaPlayer is
 * prepared asynchronously and started once it is ready. startAlarm silences any earlier alarm and
 * resolves the instance's sound to a URI. It then tries the selected, default and bundled preset
 * sounds in that order before setting vibration, and the public start and stop paths serialize on
 * LOCK.
 */
package com.motorola.cn.deskclock.alarmclock

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Vibrator
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.uitls.RingtoneResolver
import com.motorola.cn.deskclock.utils.FeatureFlags
import logging.DebugLog
import app.alarm.db.AlarmInstance
import clock.notification.VibratorHelper
import java.io.File
import java.lang.reflect.Method

object AlarmKlaxon {
    /**
     * Last URI chosen by startAlarm, possibly null; the error listener replays it after the media
     * server dies.
     */
    private var alarmUri: Uri? = null
    /**
     * Only created in MediaPlayer mode; createMediaPlayer resets it for reuse, and only
     * stopMediaPlayer releases and clears it.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Only set in Ringtone mode by playRingtone, and cleared whenever pauseMediaPlayer or
     * stopMediaPlayer stops it.
     */
    private var ringtone: Ringtone? = null
    private val VIBRATE_PATTERN = longArrayOf(500, 500)
    /**
     * Fetched from the first non-null context passed to setVibrate and kept afterwards.
     */
    private var vibrator: Vibrator? = null
    /**
     * Monitor for startAlarm, stopAlarmState and silenceAlarm. JVM monitors are reentrant, so
     * startAlarm can call silenceAlarm while it holds this one.
     */
    private val LOCK = Any()
    private var setLoopingMethod: Method? = null

    // Cache the Ringtone.setLooping(boolean) method if it exists.
    init {
        try {
            // getDeclaredMethod only looks at methods declared on Ringtone itself. If the method
            // is absent, the field stays null and playRingtone plays without turning looping on.
            setLoopingMethod = Ringtone::class.java.getDeclaredMethod("setLooping", Boolean::class.java)
        } catch (e: NoSuchMethodException) {
            DebugLog.error(
                "AlarmKlaxon",
                false,
                "Unable to locate method: Ringtone.setLooping(boolean)." + e
            )
        }
    }

    /**
     * Returns the one shared player. On first use it is built with an error listener; later calls
     * reset it to idle so a new data source can be set.
     */
    private fun createMediaPlayer(context: Context): MediaPlayer? {
        if (null == mMediaPlayer) {
            mMediaPlayer = MediaPlayer().apply {
                setOnErrorListener { mp, what, extra ->
                    DebugLog.error("AlarmKlaxon", true, "setAlarmed :: what = $what,  extra = $extra")
                    // 100 is MediaPlayer.MEDIA_ERROR_SERVER_DIED, after which the player is
                    // unusable. It is released, and playAlarmSound builds a fresh one for the same
                    // alarmUri. Any other error resets the player and falls back to the bundled
                    // preset sound.
                    if (what == 100) {
                        stopMediaPlayer()
                        playAlarmSound(context, alarmUri)
                    } else {
                        mp.reset()
                        playPresetAlarm(context, mp)
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    true
                }
            }
        } else {
            mMediaPlayer?.reset()
        }
        return mMediaPlayer
    }

    /**
     * Used by stopAlarmState. Unlike stopMediaPlayer it keeps the MediaPlayer object alive, while
     * a Ringtone is stopped and dropped in both methods.
     */
    private fun pauseMediaPlayer() {
        try {
            if (FeatureFlags.isGestureNavSupported()) {
                if (ringtone != null) {
                    DebugLog.debug("AlarmKlaxon", false, "pauseMediaPlayer Ringtone.stop() invoked")
                    ringtone!!.stop()
                    ringtone = null
                } else {
                    DebugLog.debug("AlarmKlaxon", false, "pauseMediaPlayer mRingtone is null")
                }
            } else {
                if (null != mMediaPlayer) {
                    if (mMediaPlayer!!.isPlaying) {
                        DebugLog.debug("AlarmKlaxon", false, "pauseMediaPlayer ::")
                        mMediaPlayer!!.pause()
                    } else {
                        // A player that is still preparing is reset so it cannot start later.
                        mMediaPlayer!!.reset()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false when context or URI is null, so playAlarmSound moves on to its next source. In
     * Ringtone mode any non-null URI counts as success, because playRingtone does its own fallback
     * to the default ringtone.
     */
    private fun playAlarm(context: Context?, mediaPlayer: MediaPlayer?, alarmUri: Uri?): Boolean {
        if (null == context) {
            DebugLog.error("AlarmKlaxon", true, "playAlarm :: context == null")
            return false
        }
        if (alarmUri == null) {
            DebugLog.error("AlarmKlaxon", true, "playAlarm :: alarmUri == null")
            return false
        } else {
            DebugLog.error("AlarmKlaxon", true, "playAlarm :: alarmUri == $alarmUri")
        }
        if (FeatureFlags.isGestureNavSupported()) {
            playRingtone(context, alarmUri)
            return true
        }
        if (null == mediaPlayer) {
            DebugLog.error("AlarmKlaxon", true, "playAlarm :: mediaPlayer == null")
            return false
        }
        var succeed = true
        try {
            mediaPlayer.reset()
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            mediaPlayer.isLooping = true
            mediaPlayer.setDataSource(context, alarmUri)
            // prepareAsync returns at once, and sound begins only when the prepared listener below
            // calls start. A true result therefore means preparation began, not that the alarm is
            // audible.
            mediaPlayer.prepareAsync()
            mediaPlayer.setOnPreparedListener { _ ->
                DebugLog.error("AlarmKlaxon", true, "playAlarm  == start")
                mediaPlayer.start()
            }
        } catch (ex: Exception) {
            // If setup throws, the player is reset and the preset sound is tried at once, but
            // false is still returned. playAlarmSound then goes on to its next source, and that
            // source's playAlarm resets the player again.
            DebugLog.error("AlarmKlaxon", true, "playAlarm :: $ex" + "errUri : $alarmUri")
            succeed = false
            try {
                mediaPlayer.reset()
                playPresetAlarm(context, mediaPlayer)
            } catch (ignored: Exception) {
                DebugLog.error("AlarmKlaxon", true, "Failed to play fallback ringtone$ignored")
            }
        }
        return succeed
    }

    private fun playDefaultAlarm(context: Context?, mediaPlayer: MediaPlayer?): Boolean {
        if (null == context) {
            DebugLog.error("AlarmKlaxon", true, "playDefaultAlarm :: context = null")
            return false
        }
        DebugLog.debug("AlarmKlaxon", true, "playDefaultAlarm :: ")
        // RingtoneResolver gives the default path as a string, which is parsed as-is into a URI.
        var alarmUri = Uri.parse(RingtoneResolver.getDefaultRingtonePath(context))
        DebugLog.debug("AlarmKlaxon", true, "playDefaultAlarm :: $alarmUri")
        return playAlarm(context, mediaPlayer, alarmUri)
    }

    private fun playPresetAlarm(context: Context?, mediaPlayer: MediaPlayer?): Boolean {
        if (null == context) {
            DebugLog.error("AlarmKlaxon", true, "playPresetAlarm :: context = null")
            return false
        }
        DebugLog.debug("AlarmKlaxon", true, "playPresetAlarm :: mediaPlayer == $mediaPlayer")
        // With the error listener cleared, an error while playing the preset is not routed back
        // into this method, so the fallback cannot repeat in a loop.
        mediaPlayer?.setOnErrorListener(null)
        // 使用默认的非静音的铃声
        var presetAlarmUri =
            Uri.parse("android.resource://${context.packageName}/${R.raw.default_timer_ring}")
        DebugLog.verbose("AlarmKlaxon", false, "presetAlarmUri is : $presetAlarmUri")
        return playAlarm(context, mediaPlayer, presetAlarmUri)
    }

    private fun playRingtone(context: Context, alarmUri: Uri?) {
        // Falls back to the default ringtone when the given URI yields no Ringtone.
        ringtone = RingtoneManager.getRingtone(context, alarmUri)
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(
                context,
                Uri.parse(RingtoneResolver.getDefaultRingtonePath(context))
            )
        }
        if (setLoopingMethod != null) {
            try {
                // Called through reflection. If the call throws, for example because ringtone is
                // still null, the ringtone is dropped and the default is fetched again below; that
                // one then plays without looping.
                setLoopingMethod!!.invoke(ringtone, true)
            } catch (e: Exception) {
                DebugLog.error("AlarmKlaxon", true, "Unable to turn looping on for android.media.Ringtone")
                ringtone = null
            }
        }
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(
                context,
                Uri.parse(RingtoneResolver.getDefaultRingtonePath(context))
            )
        }
        // Alarm usage is set only when immersive mode is supported. Otherwise the Ringtone keeps
        // the attributes it came with from RingtoneManager.
        if (FeatureFlags.isImmersiveSupported()) {
            ringtone!!.audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        }
        ringtone!!.play()
    }

    private fun playSelectedAlarm(context: Context?, mediaPlayer: MediaPlayer?, alarmUri: Uri?): Boolean {
        DebugLog.debug("AlarmKlaxon", true, "playSelectedAlarm :: $alarmUri")
        return playAlarm(context, mediaPlayer, alarmUri)
    }

    /**
     * In Ringtone mode no player is created, so mMediaPlayer is passed as it is and playAlarm
     * never uses it. Each step runs only if the one before returned false: first the selected URI,
     * then the default ringtone, then the bundled preset. When all three fail, nothing plays.
     */
    private fun playAlarmSound(context: Context, alarmUri: Uri?) {
        if (!FeatureFlags.isGestureNavSupported()) {
            mMediaPlayer = createMediaPlayer(context)
        }
        if (playSelectedAlarm(context, mMediaPlayer, alarmUri)) return
        if (playDefaultAlarm(context, mMediaPlayer)) return
        if (playPresetAlarm(context, mMediaPlayer)) return
    }

    /**
     * Full teardown, used by silenceAlarm and by the server-died branch of the error listener.
     */
    private fun stopMediaPlayer() {
        try {
            if (FeatureFlags.isGestureNavSupported()) {
                if (ringtone != null) {
                    DebugLog.debug("AlarmKlaxon", false, "stopMediaPlayer Ringtone.stop() invoked")
                    ringtone!!.stop()
                    ringtone = null
                } else {
                    DebugLog.debug("AlarmKlaxon", false, "stopMediaPlayer mRingtone is null")
                }
            } else {
                DebugLog.debug("AlarmKlaxon", false, "stopMediaPlayer ::")
                if (null != mMediaPlayer) {
                    try {
                        // release sits in finally so the player is freed and cleared even when
                        // stop throws, for example on a player that never finished preparing.
                        mMediaPlayer!!.stop()
                    } finally {
                        mMediaPlayer!!.release()
                        mMediaPlayer = null
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    val isPlaying: Boolean get() {
        // In Ringtone mode there is no MediaPlayer, so the ringtone is asked instead.
        return if (null != mMediaPlayer) mMediaPlayer!!.isPlaying else ringtone?.isPlaying == true
    }

    fun stopAlarm(context: Context?) {
        stopAlarmState(context, true)
    }

    /**
     * 停止闹钟相关机制，包括铃声和振动
     *
     * @param context   Context
     * @param clearAll  是否清除全部，当只停止铃声但不停止振动时为false，况下为true
     */
    fun stopAlarmState(context: Context?, clearAll: Boolean) {
        synchronized(LOCK) {
            // Pauses rather than releases the MediaPlayer. It is released later by silenceAlarm,
            // which startAlarm calls first.
            pauseMediaPlayer()
            if (clearAll) {
                setVibrate(context, false)
            }
        }
    }

    fun setVibrate(context: Context?, shouldVibrate: Boolean) {
        // A null context returns before anything else, so vibration that is already running is not
        // cancelled either.
        if (null == context) {
            DebugLog.error("AlarmKlaxon", true, "setVibrate :: context = null, and set vibrate failed")
            return
        }
        if (vibrator == null) {
            vibrator = (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        }
        if (shouldVibrate) {
            DebugLog.verbose("AlarmKlaxon", false, "setVibrate: start vibrate")
            VibratorHelper.vibrate(vibrator, VIBRATE_PATTERN)
        } else {
            DebugLog.verbose("AlarmKlaxon", false, "setVibrate: cancel vibrate")
            vibrator?.cancel()
        }
    }

    fun startAlarm(context: Context, instance: AlarmInstance?, isPowerOff: Boolean, isVolumeZero: Boolean) {
        synchronized(LOCK) {
            if (null != instance) {
                DebugLog.info("AlarmKlaxon", false, "start :: instanceId = " + instance.rowId + ", isPowerOff = " + isPowerOff)
                DebugLog.info("AlarmKlaxon", true, "start :: alarmRingTone = null")
                // Stops and releases any earlier sound and vibration so only one alarm rings.
                // alarmUri is then cleared so that a URI from an earlier alarm is not replayed if
                // this one resolves none.
                silenceAlarm(context)
                alarmUri =  null

                // Sound is skipped for a silent ringtone, silent == 1, or zero volume. Vibration
                // at the end starts when the instance asks for it.
                if (!AlarmNoiseHelper.isSilentRingtone(instance.ringtone) && instance.silent != 1 && !isVolumeZero) {
                    val sAlarmNoise = AlarmNoiseHelper.resolveRingtone(instance.ringtone)
                    DebugLog.info("AlarmKlaxon", true, "instance.alarm_type = " + instance.alarmType)
                    when (instance.alarmType) {
                        // The resolved value is compared with the text "null". That value leaves
                        // alarmUri null, so playSelectedAlarm fails and playAlarmSound falls
                        // through to the default ringtone.
                        1 -> if (sAlarmNoise == "null") {
                            alarmUri = null
                            DebugLog.info("AlarmKlaxon", true, "TYPE_RINGTONE  sAlarmNoise = $alarmUri")
                        } else {
                            alarmUri = Uri.parse(sAlarmNoise)
                            DebugLog.info("AlarmKlaxon", true, "TYPE_RINGTONE  sAlarmNoise = $alarmUri")
                        }
                        2 -> {
                            // Type 2 treats the value as a file path. A missing file leaves
                            // alarmUri null, which again sends playAlarmSound to the default
                            // ringtone.
                            val file = File(sAlarmNoise)
                            if (file.exists()) {
                                alarmUri = Uri.fromFile(file)
                                DebugLog.info("AlarmKlaxon", true, "TYPE_LOCALE_MUSIC  sAlarmNoise = $alarmUri")
                            } else {
                                DebugLog.info("AlarmKlaxon", true, "TYPE_LOCALE_MUSIC  sAlarmNoise = null")
                            }
                        }
                        else -> alarmUri = null
                    }

                    DebugLog.info("AlarmKlaxon", true, "start :: sAlarmNoise = $alarmUri")
                    playAlarmSound(context, alarmUri)
                }
                // Any vibrate value other than 1 cancels vibration instead of starting it.
                setVibrate(context, instance.vibrate == 1)
            } else {
                DebugLog.error("AlarmKlaxon", false, "start: instance is null and not play")
            }
        }
    }

    /**
     * Releases the player rather than pausing it, and cancels vibration whenever context is
     * non-null.
     */
    fun silenceAlarm(context: Context?) {
        synchronized(LOCK) {
            stopMediaPlayer()
            setVibrate(context, false)
        }
    }
}
