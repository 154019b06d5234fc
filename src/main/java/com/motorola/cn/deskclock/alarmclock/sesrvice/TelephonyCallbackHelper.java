/*
 * Casts any object to TelephonyCallback; an object of another type throws ClassCastException, and
 * null passes through unchanged.
 */
package com.motorola.cn.deskclock.alarmclock.sesrvice;

import android.telephony.TelephonyCallback;

public abstract class TelephonyCallbackHelper {
    public static TelephonyCallback toTelephonyCallback(Object objData) {
        return (TelephonyCallback) objData;
    }
}
