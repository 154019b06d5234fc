/*
 * Holds process-wide runtime state (an enabled flag, a Context and an index) in static fields
 * reached through the single INSTANCE, so every caller reads and writes the same values. Nothing
 * synchronizes access, and the context stays null until setContext runs.
 */
package com.motorola.cn.deskclock.alarmclock.uitls;

import android.content.Context;

public final class AppRuntimeState {
    public static final AppRuntimeState INSTANCE = new AppRuntimeState();
    private static boolean enabled;
    private static Context context;
    /**
     * -1 is the index reported until setIndex is first called.
     */
    private static int index = -1;

    private AppRuntimeState() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final Context getContext() {
        return context;
    }

    public final int getIndex() {
        return index;
    }

    public final void setContext(Context context) {
        AppRuntimeState.context = context;
    }

    public final void setEnabled(boolean enabled) {
        AppRuntimeState.enabled = enabled;
    }

    public final void setIndex(int index) {
        AppRuntimeState.index = index;
    }


}
