/*
 * Plays a short selection sound through a lazily built SoundPool on one background thread.
 * submitPlayTask queues a shared task on a single-thread executor, and canPlay drops requests
 * within 50 ms of the last accepted one. playSelectionSound loads the sample if needed, skips when
 * the ring stream is muted and scales volume to the ring level. release frees the pool, and the
 * next play rebuilds it.
 */
package sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.uitls.AppRuntimeState
import logging.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AlarmSoundPlayer {

    private var soundPool: SoundPool? = null
    private var soundId = 0
    private var lastPlayTime: Long = 0
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * This Thread is never started; the executor calls its run on its worker, so every throttle
     * check and playback runs on that one thread in submission order.
     */
    private val playThread = Thread {
        if (canPlay()) {
            playSelectionSound()
        }
    }

    private var enabled: Boolean = true
    fun disable(){
        // Nothing in this class sets enabled back to true, so the queued task and every later one
        // stop at the enabled check.
        enabled = false
        submitPlayTask()
    }

    // Always false, so canPlay() never rejects a request on this check
    private fun isDisabled() : Boolean {
        return false
    }

    private fun canPlay(): Boolean {
        if (isDisabled()) {
            return false
        }

        val now = System.currentTimeMillis()
        // Only accepted calls update lastPlayTime: with calls at 1000 and 1030 ms, lastPlayTime
        // stays 1000, and a call at 1060 passes since 60 ≥ 50.
        if (now - lastPlayTime < 50) {
            return false
        }
        lastPlayTime = now
        return true
    }

    private fun loadSound() : Boolean {
        if (soundPool == null) {
            val ctx = AppRuntimeState.INSTANCE.context
            if (ctx == null) {
                Logger.log(
                    TAG,
                    "timeSelectAction: context is null, so not do vibrate"
                )
                return false
            }
            val attrs = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            soundPool = SoundPool.Builder()
                .setAudioAttributes(attrs)
                .setMaxStreams(1)
                .build()
            // SoundPool.load returns at once and decodes in the background, so a play issued right
            // after the first load may produce no sound.
            soundId = soundPool!!.load(ctx, R.raw.time_select, 1)
        }
        return true
    }

    private fun playSelectionSound() {
        if (!enabled) {
            return
        }

        if (!loadSound()) {
            Logger.log(TAG, "playSelSound: initSelSound failed")
            return
        }

        val ctx = AppRuntimeState.INSTANCE.context
        if (ctx == null) {
            Logger.log(TAG, "timeSelectAction: context is null, so not do vibrate")
            return
        }
        val audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager.isStreamMute(AudioManager.STREAM_RING)) {
            Logger.log(TAG, "playInputSound :: STREAM_RING is mute")
            return
        }

        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)

        // Ring level as a fraction, for example 5 of 15 gives about 0.33, applied to both
        // channels.
        val volume = currentVolume.toFloat() / maxVolume
        Logger.log(TAG, "playSelSound: volume = $volume")

        if (soundPool == null) {
            loadSound()
        }
        // Priority 0, loop 0 so the sound plays once, at normal rate 1.0.
        soundPool!!.play(soundId, volume, volume, 0, 0, 1F)
    }

    fun submitPlayTask() {
        executor.execute(playThread)
    }

    fun release() {
        soundPool?.release()
        soundPool = null
    }

    companion object {
        private const val TAG = "TimeSelectLogic"
        private var instance: AlarmSoundPlayer? = null
        fun getInstance(): AlarmSoundPlayer? {
            if (instance == null) {
                instance = AlarmSoundPlayer()
            }
            return instance
        }
    }
}
