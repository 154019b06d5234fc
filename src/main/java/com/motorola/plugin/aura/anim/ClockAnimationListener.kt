/*
 * Callback pair for reporting when a clock animation starts and ends.
 */
package com.motorola.plugin.aura.anim

interface ClockAnimationListener {

    fun onAnimationEnd()

    fun onAnimationStart()
}
