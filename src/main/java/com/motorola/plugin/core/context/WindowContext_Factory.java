/*
 * Dagger factory that builds a WindowContext around a Context; get() pulls a base Context from the
 * stored Provider on each call and passes it to newInstance, which callers can also invoke
 * directly without a provider.
 */
package com.motorola.plugin.core.context;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WindowContext_Factory implements Factory<WindowContext> {
    private final Provider<Context> baseProvider;

    @Override
    public WindowContext get() {
        return newInstance((Context) this.baseProvider.get());
    }

    public WindowContext_Factory(Provider<Context> baseProvider) {
        this.baseProvider = baseProvider;
    }

    public static WindowContext_Factory create(Provider<Context> baseProvider) {
        return new WindowContext_Factory(baseProvider);
    }

    public static WindowContext newInstance(Context base) {
        return new WindowContext(base);
    }
}
