package com.motorola.cn.deskclock.stopwatch

/** One lap: startTime holds the lap's own time, elapsedTime the running total at the lap. */
typealias Lap = StopwatchTime
