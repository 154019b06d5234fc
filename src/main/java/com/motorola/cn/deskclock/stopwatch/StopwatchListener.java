/*
 * Callback contract for the stopwatch view; onTick and updateLayout default to no-ops, so an
 * implementer overrides them only when it needs to react.
 */
package com.motorola.cn.deskclock.stopwatch;

import com.motorola.cn.deskclock.AlarmViewListener;

public interface StopwatchListener extends AlarmViewListener {

    void updateCountingTimerView();

    void doReset(boolean scrollToTop);

    void doStop();

    default void onTick() {
    }

    void startRunning();

    default void updateLayout(boolean enableFullScreen, boolean needAnim) {
    }
}
