/*
 * Supplies the DisposableContainer produced by
 * PluginManagerComponentModule.bindDisposableContainer(). The static method passes the module's
 * result through g_2.d and casts it. get() calls that static method, so each call asks the module
 * again, while create() always returns one shared factory.
 */
package com.motorola.plugin.core.components;

import com.motorola.plugin.core.misc.DisposableContainer;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_BindDisposableContainerFactory implements d_2 {

    /**
     * The holder class is initialised on the first create() call, so the single factory instance
     * is built lazily and only once.
     */
    private static final class InstanceHolder {
        private static final PluginManagerComponentModule_BindDisposableContainerFactory INSTANCE = new PluginManagerComponentModule_BindDisposableContainerFactory();
    }

    @Override
    public DisposableContainer get() {
        return bindDisposableContainer();
    }

    public static PluginManagerComponentModule_BindDisposableContainerFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DisposableContainer bindDisposableContainer() {
        return (DisposableContainer) g_2.d(PluginManagerComponentModule.bindDisposableContainer());
    }
}
