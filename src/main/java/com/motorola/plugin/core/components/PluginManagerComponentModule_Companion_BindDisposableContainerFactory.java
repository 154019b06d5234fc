/*
 * Supplies the DisposableContainer from the module's Companion object rather than from the module
 * itself. The static method passes that result through g_2.d and casts it. get() delegates to it
 * on every call, and create() hands out one lazily built shared factory.
 */
package com.motorola.plugin.core.components;

import com.motorola.plugin.core.misc.DisposableContainer;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_Companion_BindDisposableContainerFactory implements d_2 {

    /**
     * JVM class initialisation of this holder runs once, on the first create() call, so INSTANCE
     * is created once and then reused.
     */
    private static final class InstanceHolder {
        private static final PluginManagerComponentModule_Companion_BindDisposableContainerFactory INSTANCE = new PluginManagerComponentModule_Companion_BindDisposableContainerFactory();
    }

    @Override
    public DisposableContainer get() {
        return bindDisposableContainer();
    }

    public static PluginManagerComponentModule_Companion_BindDisposableContainerFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DisposableContainer bindDisposableContainer() {
        return (DisposableContainer) g_2.d(PluginManagerComponentModule.Companion.bindDisposableContainer());
    }
}
