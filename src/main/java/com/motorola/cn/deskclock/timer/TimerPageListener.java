package com.motorola.cn.deskclock.timer;

import com.motorola.cn.deskclock.AlarmViewListener;

/**
 * Timer page callbacks added on top of those inherited from AlarmViewListener.
 */
public interface TimerPageListener extends AlarmViewListener {

    void refreshTimers();

    void dismissAll();

    void setKeepScreenOn(boolean on);

    void setRingEnabled(boolean ringEnabled);

    void setButtonsEnabled(boolean display);

    void doOnTimerReady(boolean ready);
}
