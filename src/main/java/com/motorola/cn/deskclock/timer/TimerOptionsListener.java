package com.motorola.cn.deskclock.timer;

import java.util.List;

public interface TimerOptionsListener {
    /**
     * Options arrive as a raw List, so the receiver has to cast each element itself.
     */
    void onOptionsLoaded(List options);
}
