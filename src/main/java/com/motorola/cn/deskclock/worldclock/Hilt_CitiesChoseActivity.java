/*
 * Hilt base class that CitiesChoseActivity extends to get field injection and Hilt-aware view
 * models. The constructor registers a context-available listener that calls inject(). inject()
 * asks the lazily built ActivityComponentManager for the generated component and hands this
 * activity to it as a CitiesChoseActivityInjector. The injected flag makes any repeat call a
 * no-op.
 */
package com.motorola.cn.deskclock.worldclock;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.motorola.cn.deskclock.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CitiesChoseActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before injecting, so a second context-available callback or direct call does nothing.
     */
    private boolean injected = false;

    Hilt_CitiesChoseActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                // ComponentActivity fires this inside its onCreate, so fields are filled before
                // subclass code after super.onCreate runs.
                Hilt_CitiesChoseActivity.this.inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        // The first check skips the lock once the manager exists; the second, inside the lock,
        // stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final ActivityComponentManager componentManager() {
        return getComponentManager();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((CitiesChoseActivityInjector) generatedComponent()).injectCitiesChoseActivity((CitiesChoseActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so view models declared for Hilt can be built with injected
        // dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
