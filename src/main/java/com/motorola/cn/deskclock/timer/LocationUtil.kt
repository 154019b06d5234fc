/*
 * Lifecycle observer that runs startLocation on resume, startLocation2 on start and stopLocation
 * on pause of any lifecycle owner it is added to.
 */
package com.motorola.cn.deskclock.timer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LocationUtil : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startLocation() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startLocation2() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopLocation() {}
}
