package com.motorola.plugin.aura.stopwatch.views;

/**
 * One lap of the stopwatch card: its own length and the total elapsed time when it was taken,
 * both in milliseconds. The card keeps its laps as JSON (Gson) across its destruction.
 */
public class SwLap {

    public long mLapTime;

    public long mTotalTime;

    public SwLap(long lapTime, long totalTime) {
        mLapTime = lapTime;
        mTotalTime = totalTime;
    }

    @Override
    public String toString() {
        return mLapTime + "/" + mTotalTime;
    }
}
