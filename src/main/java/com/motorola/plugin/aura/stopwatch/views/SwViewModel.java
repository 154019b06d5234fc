package com.motorola.plugin.aura.stopwatch.views;

import com.motorola.cn.deskclock.TimeUtils;

/**
 * State of the stopwatch card: 0 reset, 1 running, 2 paused, with the time base of the current
 * run (TimeUtils.now()) and the time run before it. Elapsed time is
 * mAccumulatedTime + now - mStartTime while running, mAccumulatedTime otherwise.
 */
public class SwViewModel {

    public int state = 0;

    public long mStartTime = 0;

    public long mAccumulatedTime = 0;

    public long getStartTime() {
        return mStartTime;
    }

    public long getAccumulatedTime() {
        return mAccumulatedTime;
    }

    public void updateState(int newState) {
        state = newState;
    }

    /**
     * Start/pause pressed: a pause adds the run that ends now to the accumulated time; a start or
     * resume begins a new run now. The new state is set by the view afterwards.
     */
    public void startPauseButtonAction() {
        long now = TimeUtils.now();
        if (state == 1) {
            mAccumulatedTime += now - mStartTime;
        } else {
            mStartTime = now;
        }
    }

    public void resetButtonAction() {
        mStartTime = 0;
        mAccumulatedTime = 0;
    }
}
