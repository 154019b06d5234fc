/*
 * Callback that receives the timer preset options once they have loaded.
 */
package com.motorola.cn.deskclock.timer;

import java.util.List;

public interface TimerOptionsListener {
    void onOptionsLoaded(List<TimerDefaultOption> options);
}
