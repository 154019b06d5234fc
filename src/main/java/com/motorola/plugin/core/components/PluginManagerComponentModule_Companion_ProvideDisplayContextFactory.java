/*
 * Produces the display context from PluginManagerComponentModule.Companion.provideDisplayContext.
 * Each get() reads the stored contextProvider, casts its value to Context, passes it to the
 * Companion, and sends the result through g_2.d before a final cast. create() builds a fresh
 * factory per provider.
 */
package com.motorola.plugin.core.components;

import android.content.Context;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_Companion_ProvideDisplayContextFactory implements d_2 {
    /**
     * Held for the factory's lifetime and read anew on each get(), so no Context is cached here.
     */
    private final g2.a_2 contextProvider;

    @Override
    public Context get() {
        return provideDisplayContext((Context) this.contextProvider.get());
    }

    public PluginManagerComponentModule_Companion_ProvideDisplayContextFactory(g2.a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PluginManagerComponentModule_Companion_ProvideDisplayContextFactory create(g2.a_2 contextProvider) {
        return new PluginManagerComponentModule_Companion_ProvideDisplayContextFactory(contextProvider);
    }

    public static Context provideDisplayContext(Context context) {
        return (Context) g_2.d(PluginManagerComponentModule.Companion.provideDisplayContext(context));
    }
}
