package com.motorola.cn.deskclock.timer;

import java.util.EventListener;

/**
 * EventListener is only a marker interface, so these three callbacks are the whole contract.
 */
public interface TimerEventListener extends EventListener {

    /**
     * 定时器开始回调
     *
     * @param timer 定时器实例
     */
    void onTimerStart(Timer timer);

    /**
     * 定时器更新
     *
     * @param timer 定时器实例
     */
    void onTimerUpdate(Timer timer);

    /**
     * 定时器结束时回调
     *
     * @param timer 定时器实例
     */
    void onTimerFinish(Timer timer);
}
