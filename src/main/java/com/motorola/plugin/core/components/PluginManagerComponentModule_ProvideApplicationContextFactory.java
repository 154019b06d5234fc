/*
 * Produces the application context through PluginManagerComponentModule.provideApplicationContext,
 * calling the module directly rather than its Companion. On every get(), the value from
 * contextProvider is cast to Context and passed in. The module's result goes through g_2.d and is
 * cast back to Context. Each create() call makes a new factory.
 */
package com.motorola.plugin.core.components;

import android.content.Context;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_ProvideApplicationContextFactory implements d_2 {
    /**
     * Read again on every get(); the factory keeps the provider, not a Context.
     */
    private final g2.a_2 contextProvider;

    @Override
    public Context get() {
        return provideApplicationContext((Context) this.contextProvider.get());
    }

    public PluginManagerComponentModule_ProvideApplicationContextFactory(g2.a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PluginManagerComponentModule_ProvideApplicationContextFactory create(g2.a_2 contextProvider) {
        return new PluginManagerComponentModule_ProvideApplicationContextFactory(contextProvider);
    }

    public static Context provideApplicationContext(Context context) {
        return (Context) g_2.d(PluginManagerComponentModule.provideApplicationContext(context));
    }
}
