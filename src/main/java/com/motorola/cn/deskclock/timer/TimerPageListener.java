/*
 * Callback contract for the timer page; dismissAll and onTimerUpdate default to doing nothing, so
 * only pages that react to them need to override them.
 */
package com.motorola.cn.deskclock.timer;

import com.motorola.cn.deskclock.AlarmViewListener;

public interface TimerPageListener extends AlarmViewListener {

    void refreshTimers();

    default void dismissAll() {
    }

    void doOnTimerRunning(boolean isAnimShowing);

    void setRingEnabled(boolean ringEnabled);

    void setButtonsEnabled(boolean display);

    void doOnTimerReady(boolean ready);

    default void onTimerUpdate(boolean isPauseOrRunning, boolean needUpdateUi) {
    }
}
