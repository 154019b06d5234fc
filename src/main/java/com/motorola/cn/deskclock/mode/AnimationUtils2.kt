/*
 * Helpers for LottieAnimationView. setupEmptyAnimation loads the EMPTY_ANIMATION asset and loops
 * it without end. playAnimation loads a named asset and starts it. setAnimationColor adds a
 * colour-filter callback on the key path "**", which matches every layer, so the whole animation
 * takes one colour. The bindAnimation overloads, setIconTint and setIconColor forward to these
 * unchanged, and every method returns without effect when the view is null.
 */
package com.motorola.cn.deskclock.mode

import android.content.Context
import android.graphics.ColorFilter
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

/**
 * Lottie helpers: load an animation from the assets and play it, tint a whole animation, and the
 * looping animation of empty lists.
 */
object AnimationUtils2 {
    /** The looping animation of empty lists. */
    const val EMPTY_ANIMATION = "empty_animation.json"

    @JvmStatic
    fun setupEmptyAnimation(context: Context?, view: LottieAnimationView?) {
        if (view == null) {
            return
        }
        view.setAnimation(EMPTY_ANIMATION)
        // LottieDrawable.INFINITE makes the animation repeat until it is cancelled.
        view.repeatCount = LottieDrawable.INFINITE
        view.playAnimation()
    }

    @JvmStatic
    fun bindAnimation(context: Context?, view: LottieAnimationView?) {
        setupEmptyAnimation(context, view)
    }

    @JvmStatic
    fun playAnimation(view: LottieAnimationView?, assetName: String?) {
        // A null or empty asset name leaves the view as it is, playing or not.
        if (view == null || assetName.isNullOrEmpty()) {
            return
        }
        view.setAnimation(assetName)
        view.playAnimation()
    }

    @JvmStatic
    fun bindAnimation(view: LottieAnimationView?, assetName: String?) {
        playAnimation(view, assetName)
    }

    /** Draws every layer of the animation in the colour [colorRes]. */
    @JvmStatic
    fun setAnimationColor(context: Context, view: LottieAnimationView?, colorRes: Int) {
        if (view == null) {
            return
        }
        // The colour resource is resolved to an ARGB value through the context before the filter
        // is built.
        val filter = SimpleColorFilter(ContextCompat.getColor(context, colorRes))
        view.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, LottieValueCallback<ColorFilter>(filter))
    }

    @JvmStatic
    fun setIconTint(context: Context, view: LottieAnimationView?, colorRes: Int) {
        setAnimationColor(context, view, colorRes)
    }

    @JvmStatic
    fun setIconColor(context: Context, view: LottieAnimationView?, colorRes: Int) {
        setAnimationColor(context, view, colorRes)
    }
}
