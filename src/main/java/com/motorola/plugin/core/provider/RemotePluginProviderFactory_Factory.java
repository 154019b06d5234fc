/*
 * Factory with no dependencies: create() returns one shared factory instance, while every get() or
 * newInstance() call constructs a new RemotePluginProviderFactory.
 */
package com.motorola.plugin.core.provider;

import f2.d_2;

public final class RemotePluginProviderFactory_Factory implements d_2 {

    /**
     * The holder class is loaded only on first access, so the shared instance is created lazily on
     * the first create() call.
     */
    private static final class InstanceHolder {
        private static final RemotePluginProviderFactory_Factory INSTANCE = new RemotePluginProviderFactory_Factory();
    }

    @Override
    public RemotePluginProviderFactory get() {
        return newInstance();
    }

    public static RemotePluginProviderFactory_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static RemotePluginProviderFactory newInstance() {
        return new RemotePluginProviderFactory();
    }
}
