/*
 * Builds ThirdPartyAppPluginDiscovery instances for dependency injection. get() reads one value
 * from each of the two stored providers, casts them to Context and PluginInfoManager, and passes
 * them to newInstance in that order. create() only wraps a pair of providers in a new factory, and
 * newInstance bypasses the providers entirely.
 */
package com.motorola.plugin.core.discovery;

import android.content.Context;

import com.motorola.plugin.core.components.PluginInfoManager;

import f2.d_2;

import g2.a_2;

public final class ThirdPartyAppPluginDiscovery_Factory implements d_2 {
    private final a_2 contextProvider;
    private final a_2 pluginInfoManagerProvider;

    @Override
    public ThirdPartyAppPluginDiscovery get() {
        // A new object is built on every call, and the casts throw ClassCastException if a
        // provider yields another type.
        return newInstance((Context) this.contextProvider.get(), (PluginInfoManager) this.pluginInfoManagerProvider.get());
    }

    public ThirdPartyAppPluginDiscovery_Factory(a_2 contextProvider, a_2 pluginInfoManagerProvider) {
        this.contextProvider = contextProvider;
        this.pluginInfoManagerProvider = pluginInfoManagerProvider;
    }

    public static ThirdPartyAppPluginDiscovery_Factory create(a_2 contextProvider, a_2 pluginInfoManagerProvider) {
        return new ThirdPartyAppPluginDiscovery_Factory(contextProvider, pluginInfoManagerProvider);
    }

    public static ThirdPartyAppPluginDiscovery newInstance(Context context, PluginInfoManager pluginInfoManager) {
        return new ThirdPartyAppPluginDiscovery(context, pluginInfoManager);
    }
}
