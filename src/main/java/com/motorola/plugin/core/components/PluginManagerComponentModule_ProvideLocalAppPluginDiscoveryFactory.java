/*
 * Supplies the LocalAppPluginDiscovery returned by
 * PluginManagerComponentModule.provideLocalAppPluginDiscovery(), without using the Companion. The
 * static method passes that result through g_2.d and casts it. get() calls it every time, and
 * create() returns one shared factory instance.
 */
package com.motorola.plugin.core.components;

import com.motorola.plugin.core.discovery.LocalAppPluginDiscovery;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_ProvideLocalAppPluginDiscoveryFactory implements d_2 {

    /**
     * This holder is initialised on the first create() call, so the shared INSTANCE is built
     * lazily and only once.
     */
    private static final class InstanceHolder {
        private static final PluginManagerComponentModule_ProvideLocalAppPluginDiscoveryFactory INSTANCE = new PluginManagerComponentModule_ProvideLocalAppPluginDiscoveryFactory();
    }

    @Override
    public LocalAppPluginDiscovery get() {
        return provideLocalAppPluginDiscovery();
    }

    public static PluginManagerComponentModule_ProvideLocalAppPluginDiscoveryFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static LocalAppPluginDiscovery provideLocalAppPluginDiscovery() {
        return (LocalAppPluginDiscovery) g_2.d(PluginManagerComponentModule.provideLocalAppPluginDiscovery());
    }
}
