/*
 * Starts a vibration from a waveform pattern that repeats from index 0 until it is cancelled. On
 * devices with the immersive flag, the vibration is tagged with alarm usage and sonification audio
 * attributes. Otherwise the plain waveform is played. A null vibrator is logged and ignored.
 */
package clock.notification

import android.media.AudioAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import com.motorola.cn.deskclock.utils.FeatureFlags
import logging.DebugLog

object VibratorHelper {
    private fun vibrateWithAudioAttributes(vibrator: Vibrator, pattern: LongArray) {
        DebugLog.log("VibratorCompatHelper", false, "vibrateLOrLater: ")
        // A repeat index of 0 loops the whole pattern, so the vibration runs until the vibrator is
        // cancelled.
        vibrator.vibrate(
            VibrationEffect.createWaveform(pattern, 0),

            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        )
    }

    fun vibrate(vibrator: Vibrator?, pattern: LongArray) {
        if (vibrator == null) {
            DebugLog.log("VibratorCompatHelper", false, "vibrate: vibrator is null")
            return
        }
        if (FeatureFlags.isImmersiveSupported()) {
            vibrateWithAudioAttributes(vibrator, pattern)
        } else {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0))
        }
    }
}
