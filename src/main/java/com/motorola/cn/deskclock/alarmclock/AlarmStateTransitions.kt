package com.motorola.cn.deskclock.alarmclock

import app.alarm.db.AlarmInstance

/**
 * The state changes AlarmInstanceManager makes on an instance before it stores it. Each sets the
 * instance's alarmState in place and returns the same instance, so callers holding either reference
 * see the new state.
 */
object AlarmStateTransitions {

    fun toScheduled(instance: AlarmInstance): AlarmInstance = withState(instance, 0)

    fun toLowNotification(instance: AlarmInstance): AlarmInstance = withState(instance, 1)

    fun toHideNotification(instance: AlarmInstance): AlarmInstance = withState(instance, 2)

    fun toHighNotification(instance: AlarmInstance): AlarmInstance = withState(instance, 3)

    fun toSnoozed(instance: AlarmInstance): AlarmInstance = withState(instance, 4)

    fun toFired(instance: AlarmInstance): AlarmInstance = withState(instance, 5)

    fun toMissed(instance: AlarmInstance): AlarmInstance = withState(instance, 6)

    private fun withState(instance: AlarmInstance, state: Int): AlarmInstance {
        instance.alarmState = state
        return instance
    }
}
