/*
 * Builds PluginExceptionHandler objects for dependency injection. get() reads one value from each
 * stored provider, casts them to PluginEvent and PluginSubscriber, and passes both to newInstance.
 * create() wraps the two providers in a new factory, and newInstance builds a handler straight
 * from already resolved objects.
 */
package com.motorola.plugin.core.misc;

import com.motorola.plugin.core.components.PluginEvent;
import com.motorola.plugin.core.components.PluginSubscriber;

import f2.d_2;

import g2.a_2;

public final class PluginExceptionHandler_Factory implements d_2 {
    private final a_2 mPluginEventProvider;
    private final a_2 mPluginSubscriberProvider;

    @Override
    public PluginExceptionHandler get() {
        // The argument order must match the handler's constructor (event first, then subscriber),
        // and each call yields a new handler.
        return newInstance((PluginEvent) this.mPluginEventProvider.get(), (PluginSubscriber) this.mPluginSubscriberProvider.get());
    }

    public PluginExceptionHandler_Factory(a_2 mPluginEventProvider, a_2 mPluginSubscriberProvider) {
        this.mPluginEventProvider = mPluginEventProvider;
        this.mPluginSubscriberProvider = mPluginSubscriberProvider;
    }

    public static PluginExceptionHandler_Factory create(a_2 mPluginEventProvider, a_2 mPluginSubscriberProvider) {
        return new PluginExceptionHandler_Factory(mPluginEventProvider, mPluginSubscriberProvider);
    }

    public static PluginExceptionHandler newInstance(PluginEvent mPluginEvent, PluginSubscriber mPluginSubscriber) {
        return new PluginExceptionHandler(mPluginEvent, mPluginSubscriber);
    }
}
