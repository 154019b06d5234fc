/*
 * Holds one stopwatch record: a start time fixed at construction and an elapsed time that can be
 * replaced later through setElapsedTime.
 */
package com.motorola.cn.deskclock.stopwatch;

/**
 * 秒表单条数据实体类
 */
public final class StopwatchTime {
    private long startTime;
    private long elapsedTime;

    public StopwatchTime(long startTime, long elapsedTime) {
        this.startTime = startTime;
        this.elapsedTime = elapsedTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getElapsedTime() {
        return this.elapsedTime;
    }

    public final void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
