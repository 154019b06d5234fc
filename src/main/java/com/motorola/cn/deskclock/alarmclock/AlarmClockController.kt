/*
 * Holds the running alarm service and one partial wake lock. registerController stores the service
 * and acquires the lock, with no timeout. The lock stays held until unregisterController releases
 * it and clears both fields.
 */
package com.motorola.cn.deskclock.alarmclock

import android.app.Service
import android.content.Context
import android.os.PowerManager

/**
 * Keeps track of the running alarm service and holds a wake lock while it rings.
 */
object AlarmClockController {
    private const val WAKE_LOCK_TAG = "AlarmClock:AlarmClockController"

    private var service: Service? = null
    private var wakeLock: PowerManager.WakeLock? = null

    fun createWakeLock(context: Context): PowerManager.WakeLock {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG)
    }

    fun registerController(service: Service) {
        this.service = service
        // A repeated register keeps the lock already held instead of acquiring a second one.
        if (wakeLock == null) {
            wakeLock = createWakeLock(service).also { it.acquire() }
        }
    }

    fun unregisterController() {
        // Checking isHeld first avoids releasing a lock that is not held, which throws.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
        service = null
    }

    fun getService(): Service? = service
}
