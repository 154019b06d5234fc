/*
 * Supplies a UserManager through PluginManagerComponentModule.Companion.bindUserManager. On every
 * get(), the value from contextProvider is cast to Context and given to the Companion. The
 * Companion's result then passes through g_2.d and is cast to UserManager. Each create() call
 * builds a separate factory holding the given provider.
 */
package com.motorola.plugin.core.components;

import android.content.Context;
import android.os.UserManager;

import f2.d_2;
import f2.g_2;

public final class PluginManagerComponentModule_Companion_BindUserManagerFactory implements d_2 {
    private final g2.a_2 contextProvider;

    @Override
    public UserManager get() {
        return bindUserManager((Context) this.contextProvider.get());
    }

    public PluginManagerComponentModule_Companion_BindUserManagerFactory(g2.a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PluginManagerComponentModule_Companion_BindUserManagerFactory create(g2.a_2 contextProvider) {
        return new PluginManagerComponentModule_Companion_BindUserManagerFactory(contextProvider);
    }

    public static UserManager bindUserManager(Context context) {
        return (UserManager) g_2.d(PluginManagerComponentModule.Companion.bindUserManager(context));
    }
}
