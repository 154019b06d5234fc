/*
 * Loads one of two Lottie animation files into the given view and recolors named layers of it with
 * app color resources. The constructor flag picks the file: clock_info.json when true,
 * clock_info2.json otherwise. The same flag picks which set of layers applyColors tints, so each
 * file gets the key paths that match it. Once the composition loads, every key path it contains is
 * written to the log.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.motorola.cn.deskclock.R
import logging.Logger

class ClockInfoAnimator(
    private val animationView: LottieAnimationView,
    private val isHaveDismiss: Boolean,
) {
    private val context: Context = animationView.context

    private fun getColor(id: Int) = context.getColor(id)

    /**
     * Tints the background layer and the three move layers; this set goes with clock_info.json.
     */
    private fun applyAnimationColors() {
        addColorFilter(
            KeyPath(
                "background", "background", "fill"
            ), getColor(R.color.alarm_animation_color)
        )
        addColorFilter(
            KeyPath("move left", "move left", "fill"),
            getColor(R.color.alarm_animation)
        )
        addColorFilter(
            KeyPath("move right", "move right", "fill"),
            getColor(R.color.alarm_animation)
        )
        addColorFilter(
            KeyPath("move", "move", "fill"),
            getColor(R.color.alarm_animation)
        )
    }

    /**
     * Tints only the background and move layers; this set goes with clock_info2.json.
     */
    private fun applyDismissColors() {
        addColorFilter(
            KeyPath("background", "background", "fill"),
            getColor(R.color.alarm_animation_color)
        )
        addColorFilter(
            KeyPath("move", "move", "fill"),
            getColor(R.color.alarm_animation)
        )
    }

    private fun addColorFilter(keyPath: KeyPath, color: Int) {
        animationView.addValueCallback(keyPath, LottieProperty.COLOR) { colorCallback(color, it) }
    }

    /**
     * Returns the same fixed color for every frame, so the tint does not change as the animation
     * plays.
     */
    private fun colorCallback(color: Int, frameInfo: LottieFrameInfo<Int>): Int {
        return color
    }

    fun applyColors() {
        if (isHaveDismiss) {
            applyAnimationColors()
        } else {
            applyDismissColors()
        }
    }

    companion object {

        private val TAG: String = ClockInfoAnimator::class.java.simpleName

        private fun resolveKeyPaths(animator: ClockInfoAnimator, composition: LottieComposition?) {
            // The "**" wildcard matches every layer, so the log lists each key path the loaded
            // file holds, which are the names the KeyPath calls above can target.
            animator.animationView.resolveKeyPath(KeyPath("**")).forEach { key ->
                Logger.info(
                    TAG, key.keysToString()
                )
            }
        }
    }

    init {
        Logger.info(TAG, "isHaveDismiss == $isHaveDismiss")
        if (isHaveDismiss) {
            animationView.setAnimation("clock_info.json")
        } else {
            animationView.setAnimation("clock_info2.json")
        }
        animationView.addLottieOnCompositionLoadedListener { composition -> resolveKeyPaths(this, composition) }
    }
}
