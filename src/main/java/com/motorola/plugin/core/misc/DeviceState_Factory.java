/*
 * Produces a new DeviceState for dependency injection on every get() call, using the Context read
 * from the stored provider; create() wraps a provider, and newInstance builds directly from a
 * Context.
 */
package com.motorola.plugin.core.misc;

import android.content.Context;

import f2.d_2;

import g2.a_2;

public final class DeviceState_Factory implements d_2 {
    private final a_2 contextProvider;

    @Override
    public DeviceState get() {
        return newInstance((Context) this.contextProvider.get());
    }

    public DeviceState_Factory(a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DeviceState_Factory create(a_2 contextProvider) {
        return new DeviceState_Factory(contextProvider);
    }

    public static DeviceState newInstance(Context context) {
        return new DeviceState(context);
    }
}
