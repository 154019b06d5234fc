/*
 * Hands out one shared factory through create() using a lazily loaded holder class, yet builds a
 * new RemotePluginManagerStub on every get() or newInstance() call.
 */
package com.motorola.plugin.core.remote;

import f2.d_2;

public final class RemotePluginManagerStub_Factory implements d_2 {

    private static final class InstanceHolder {
        private static final RemotePluginManagerStub_Factory INSTANCE = new RemotePluginManagerStub_Factory();
    }

    @Override
    public RemotePluginManagerStub get() {
        return newInstance();
    }

    public static RemotePluginManagerStub_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static RemotePluginManagerStub newInstance() {
        return new RemotePluginManagerStub();
    }
}
