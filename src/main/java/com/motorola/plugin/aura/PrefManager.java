/*
 * Abstract holder of a SharedPreferences that each subclass must assign to mSp in its constructor.
 * The static helper obtains that instance through FbeStorageUtil.getMigratedPreferences.
 */
package com.motorola.plugin.aura;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.motorola.cn.deskclock.utils.FbeStorageUtil;

public abstract class PrefManager {
    protected SharedPreferences mSp;

    @TargetApi(24)
    protected static SharedPreferences getDefaultSharedPreferences(Context context, String name) {
        return FbeStorageUtil.getMigratedPreferences(context, name);
    }
    public SharedPreferences getSharedPreferences() {
        return mSp;
    }
}
