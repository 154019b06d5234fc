/*
 * Reads the framework boolean resource config_poweroffalarm_enabled from the system resources,
 * logs the outcome and returns it, or returns false when the framework does not define it.
 */
package com.motorola.cn.deskclock.alarmclock.uitls;

import android.content.res.Resources;

import logging.DebugLog;

public final class PowerOffFeature {
    public static final PowerOffFeature INSTANCE = new PowerOffFeature();

    private PowerOffFeature() {
    }

    public final boolean isPowerOffAlarmEnabled() {
        int id = Resources.getSystem().getIdentifier("config_poweroffalarm_enabled", "bool", "android");
        // getIdentifier returns 0 when no such resource exists, so a missing entry counts as
        // disabled instead of throwing.
        if (id == 0) {
            DebugLog.log("FeatureUtils", false, "PowerOff is not enabled :false");
            return false;
        }
        boolean enabled = Resources.getSystem().getBoolean(id);
        String message = "PowerOff is enabled :" + enabled;
        DebugLog.log("FeatureUtils", false, message);
        return enabled;
    }

}
