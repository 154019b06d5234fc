/*
 * Gives DeskClock its dependency component. The ActivityComponentManager is created lazily, and
 * generatedComponent() reaches the activity's ActivityC through it. inject() casts that component
 * to DeskClock_GeneratedInjector. The constructor registers the context-available listener that
 * calls inject(), so injection waits until a context exists.
 */
package com.motorola.cn.deskclock;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for DeskClock. Field injection runs once, from the context-available callback, before the
 * subclass can use injected fields; its view models come from Hilt's factory.
 */
public abstract class Hilt_DeskClock extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile together with componentLock lets componentManager() create exactly one manager,
     * even when threads race.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject(), so a repeated call does not inject again.
     */
    private boolean injected = false;

    Hilt_DeskClock() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_DeskClock.this.inject();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The second null check under the lock stops a waiting thread from replacing a manager
        // another thread just created.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Runs once from componentManager(), and a subclass can override it to supply another manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((DeskClock_GeneratedInjector) generatedComponent()).injectDeskClock(UnsafeCasts.<DeskClock>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Hilt's factory builds the classes in ViewModelC.KEY_SET and passes any other class to the
     * superclass's default factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
