/*
 * Supplies a UserManager from PluginManagerComponentModule.bindUserManager. get() reads
 * contextProvider each time and casts the value to Context, so a value of another type fails with
 * ClassCastException. The module's result then passes through g_2.d before being cast. Each
 * create() call builds a new factory around the provider it is given.
 */
package com.motorola.plugin.core.components;

import android.content.Context;
import android.os.UserManager;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_BindUserManagerFactory implements d_2 {
    private final g2.a_2 contextProvider;

    @Override
    public UserManager get() {
        return bindUserManager((Context) this.contextProvider.get());
    }

    public PluginManagerComponentModule_BindUserManagerFactory(g2.a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PluginManagerComponentModule_BindUserManagerFactory create(g2.a_2 contextProvider) {
        return new PluginManagerComponentModule_BindUserManagerFactory(contextProvider);
    }

    public static UserManager bindUserManager(Context context) {
        return (UserManager) g_2.d(PluginManagerComponentModule.bindUserManager(context));
    }
}
