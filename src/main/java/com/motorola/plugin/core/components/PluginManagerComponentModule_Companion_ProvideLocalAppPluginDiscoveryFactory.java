/*
 * Supplies the LocalAppPluginDiscovery from
 * PluginManagerComponentModule.Companion.provideLocalAppPluginDiscovery(), which takes no input.
 * The static method passes that result through g_2.d and casts it. get() calls it every time, so
 * nothing is cached here, while create() returns one shared factory built lazily.
 */
package com.motorola.plugin.core.components;

import com.motorola.plugin.core.discovery.LocalAppPluginDiscovery;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_Companion_ProvideLocalAppPluginDiscoveryFactory implements d_2 {

    /**
     * Loading this holder on the first create() call builds INSTANCE exactly once; later calls
     * return the same object.
     */
    private static final class InstanceHolder {
        private static final PluginManagerComponentModule_Companion_ProvideLocalAppPluginDiscoveryFactory INSTANCE = new PluginManagerComponentModule_Companion_ProvideLocalAppPluginDiscoveryFactory();
    }

    @Override
    public LocalAppPluginDiscovery get() {
        return provideLocalAppPluginDiscovery();
    }

    public static PluginManagerComponentModule_Companion_ProvideLocalAppPluginDiscoveryFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static LocalAppPluginDiscovery provideLocalAppPluginDiscovery() {
        return (LocalAppPluginDiscovery) g_2.d(PluginManagerComponentModule.Companion.provideLocalAppPluginDiscovery());
    }
}
