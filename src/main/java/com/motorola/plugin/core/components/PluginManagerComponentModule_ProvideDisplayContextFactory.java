/*
 * Produces the display context by calling PluginManagerComponentModule.provideDisplayContext
 * directly. Each get() reads contextProvider again, casts the value to Context, and passes the
 * module's result through g_2.d before casting it. A new factory is made on each create() call.
 */
package com.motorola.plugin.core.components;

import android.content.Context;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_ProvideDisplayContextFactory implements d_2 {
    /**
     * Kept for the factory's lifetime; no Context is stored between calls.
     */
    private final g2.a_2 contextProvider;

    @Override
    public Context get() {
        return provideDisplayContext((Context) this.contextProvider.get());
    }

    public PluginManagerComponentModule_ProvideDisplayContextFactory(g2.a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PluginManagerComponentModule_ProvideDisplayContextFactory create(g2.a_2 contextProvider) {
        return new PluginManagerComponentModule_ProvideDisplayContextFactory(contextProvider);
    }

    public static Context provideDisplayContext(Context context) {
        return (Context) g_2.d(PluginManagerComponentModule.provideDisplayContext(context));
    }
}
