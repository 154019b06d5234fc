/*
 * Wires the app's dependency components into a chain: the application's SingletonC builds an
 * ActivityRetainedC for each retained scope, that builds an ActivityC for each activity, and each
 * ActivityC hands Hilt's view model factory a builder for ViewModelC. Every lower component keeps
 * a reference to the same SingletonC, so all of them reach one lazily created HolidayRepository.
 * On the activity builder, activity(...) must come before build(), or the ActivityC gets a null
 * activity.
 */
package com.motorola.cn.deskclock;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.motorola.cn.deskclock.data.HolidayDataSource;
import com.motorola.cn.deskclock.data.HolidayRepository;
import com.motorola.cn.deskclock.worldclock.CitiesChoseActivity;
import com.motorola.cn.deskclock.worldclock.CitiesChoseActivityInjector;
import com.motorola.cn.deskclock.worldclock.CitiesOrderActivity;
import com.motorola.cn.deskclock.worldclock.CitiesOrderActivityInjector;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component tree Hilt would generate for DeskClockApplication, written out by hand because no
 * annotation processor runs in this build: singleton -> activity retained -> activity, plus the
 * view model component. Only the bindings the app asks for are here.
 */
public final class DeskClockApplication_HiltComponents {
    /**
     * The class only groups the nested components, so no instance of it can be made.
     */
    private DeskClockApplication_HiltComponents() {
    }

    /**
     * Application-wide scope: holds the one HolidayRepository handed to view models.
     */
    public static final class SingletonC implements SingletonComponent, GeneratedComponent,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
        private final Application application;
        /**
         * Volatile is needed because holidayRepository() reads this field outside the lock, and a
         * reader must see a fully built repository.
         */
        private volatile HolidayRepository holidayRepository;

        SingletonC(Application application) {
            this.application = application;
        }

        /**
         * Uses double-checked locking. The first caller builds the repository under the lock. The
         * second null check stops a thread that waited on the lock from building a second one.
         * Later calls return without locking, so every DeskClockViewModel gets this same instance.
         */
        HolidayRepository holidayRepository() {
            if (holidayRepository == null) {
                synchronized (this) {
                    if (holidayRepository == null) {
                        holidayRepository = new HolidayRepository(application, new HolidayDataSource());
                    }
                }
            }
            return holidayRepository;
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Each call returns a new builder, and each build() makes a new ActivityRetainedC over
            // this same SingletonC.
            return new ActivityRetainedComponentBuilder() {
                @Override
                public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                    return this;
                }

                @Override
                public ActivityRetainedComponent build() {
                    return new ActivityRetainedC(SingletonC.this);
                }
            };
        }
    }

    /**
     * Survives configuration changes of one activity; its lifecycle is cleared with the activity.
     */
    public static final class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        private final SingletonC singletonC;
        /**
         * Created once per retained component, so every activity built under it sees the same
         * lifecycle object.
         */
        private final ActivityRetainedLifecycle lifecycle =
                ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

        ActivityRetainedC(SingletonC singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // The builder keeps the last activity passed to activity(), and build() passes that
            // value on.
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    return new ActivityC(singletonC, activity);
                }
            };
        }
    }

    /**
     * One activity's scope. The Hilt_ activity bases cast it to their injector interfaces; none of
     * those activities has injected fields. Their view models come from getHiltInternalFactoryFactory.
     */
    public static final class ActivityC implements ActivityComponent, GeneratedComponent,
            DefaultViewModelFactories.ActivityEntryPoint, DeskClock_GeneratedInjector,
            CitiesChoseActivityInjector, CitiesOrderActivityInjector {
        private final SingletonC singletonC;
        private final Activity activity;

        ActivityC(SingletonC singletonC, Activity activity) {
            this.singletonC = singletonC;
            this.activity = activity;
        }

        @Override
        public void injectDeskClock(DeskClock deskClock) {
        }

        @Override
        public void injectCitiesChoseActivity(CitiesChoseActivity citiesChoseActivity) {
        }

        @Override
        public void injectCitiesOrderActivity(CitiesOrderActivity citiesOrderActivity) {
        }

        /**
         * Gives Hilt's factory the key set and a builder. Each build() makes a new ViewModelC over
         * this activity's shared SingletonC, so view models from any activity get the one
         * repository.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    ViewModelC.KEY_SET, new ViewModelComponentBuilder() {
                        @Override
                        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                            return this;
                        }

                        @Override
                        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
                            return this;
                        }

                        @Override
                        public ViewModelComponent build() {
                            return new ViewModelC(singletonC);
                        }
                    });
        }
    }

    /**
     * Builds the Hilt view models: those whose constructor needs more than the Application. Any
     * other view model is left to the activity's default factory.
     */
    public static final class ViewModelC implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * DeskClockViewModel is also the key of getHiltViewModelMap, so a class marked here has a
         * provider to build it.
         */
        static final Map<Class<?>, Boolean> KEY_SET =
                Collections.<Class<?>, Boolean>singletonMap(DeskClockViewModel.class, true);

        private final SingletonC singletonC;

        ViewModelC(SingletonC singletonC) {
            this.singletonC = singletonC;
        }

        /**
         * Each call makes a new map and provider, and each get() makes a new DeskClockViewModel.
         * Only the repository, taken from singletonC's lazy field, is shared between them.
         */
        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            return Collections.<Class<?>, Provider<ViewModel>>singletonMap(DeskClockViewModel.class,
                    new Provider<ViewModel>() {
                        @Override
                        public ViewModel get() {
                            return new DeskClockViewModel(singletonC.application, singletonC.holidayRepository());
                        }
                    });
        }

        /**
         * The app has no view models built with assisted injection, so this map is empty.
         */
        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
