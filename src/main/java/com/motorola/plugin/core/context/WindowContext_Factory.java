package com.motorola.plugin.core.context;

import android.content.Context;

import f2.d_2;

import g2.a_2;

/**
 * Builds a new WindowContext on every get(); nothing is cached here.
 */
public final class WindowContext_Factory implements d_2 {
    private final a_2 baseProvider;

    @Override
    public WindowContext get() {
        // The cast throws ClassCastException if baseProvider yields something that is not a
        // Context.
        return newInstance((Context) this.baseProvider.get());
    }

    public WindowContext_Factory(a_2 baseProvider) {
        this.baseProvider = baseProvider;
    }

    public static WindowContext_Factory create(a_2 baseProvider) {
        return new WindowContext_Factory(baseProvider);
    }

    public static WindowContext newInstance(Context base) {
        return new WindowContext(base);
    }
}
