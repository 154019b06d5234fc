/*
 * Builds ConfigurationControllerImpl objects for dependency injection by reading a Context from
 * the stored provider in get() and handing it to newInstance; each get() call makes a new
 * instance.
 */
package com.motorola.plugin.core.extension;

import android.content.Context;

import f2.d_2;

import g2.a_2;

public final class ConfigurationControllerImpl_Factory implements d_2 {
    private final a_2 contextProvider;

    @Override
    public ConfigurationControllerImpl get() {
        // The cast throws ClassCastException if the provider returns something other than a
        // Context.
        return newInstance((Context) this.contextProvider.get());
    }

    public ConfigurationControllerImpl_Factory(a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ConfigurationControllerImpl_Factory create(a_2 contextProvider) {
        return new ConfigurationControllerImpl_Factory(contextProvider);
    }

    public static ConfigurationControllerImpl newInstance(Context context) {
        return new ConfigurationControllerImpl(context);
    }
}
