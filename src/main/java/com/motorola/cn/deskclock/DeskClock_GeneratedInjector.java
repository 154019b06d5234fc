package com.motorola.cn.deskclock;

/**
 * inject() in Hilt_DeskClock casts the activity's component to this type.
 */
public interface DeskClock_GeneratedInjector {

    void injectDeskClock(DeskClock deskClock);
}
