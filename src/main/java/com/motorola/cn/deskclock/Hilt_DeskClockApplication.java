package com.motorola.cn.deskclock;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base for DeskClockApplication, in the form Hilt generates for @HiltAndroidApp. It owns the
 * singleton component that the Hilt_ activity bases reach through their ActivityComponentManager.
 */
public abstract class Hilt_DeskClockApplication extends Application implements GeneratedComponentManagerHolder {
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new DeskClockApplication_HiltComponents.SingletonC(Hilt_DeskClockApplication.this);
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
