/*
 * Hands out fixed Uri values for tracking taps on the timer, big-timer and stopwatch controls.
 * Each value is parsed once when the class loads, and every getter returns that same Uri object on
 * each call, so results can be compared by identity as well as by equality. Callers reach the
 * getters through the single INSTANCE.
 */
package com.motorola.cn.deskclock.timer;

import android.net.Uri;

public final class CliTrackingUris {

    /**
     * The only instance, since the constructor is private.
     */
    public static final CliTrackingUris INSTANCE = new CliTrackingUris();

    /**
     * These strings carry no scheme, so Uri.parse yields relative Uris that hold only a path.
     */
    private static final Uri TIMER_CLOSE_URI = Uri.parse("cli_timer_close");

    private static final Uri TIMER_ADD_ONE_URI = Uri.parse("cli_timer_add_one");

    private static final Uri BIG_TIMER_CLOSE_URI = Uri.parse("cli_big_timer_close");

    private static final Uri BIG_TIMER_ADD_ONE_URI = Uri.parse("cli_big_timer_add_one");

    private static final Uri BIG_TIMER_MIN_ONE_URI = Uri.parse("cli_big_timer_min_one");

    private static final Uri TIMER_BIG_TIMER_START_URI = Uri.parse("cli_timer_big_timer_start");

    private static final Uri TIMER_BIG_TIMER_PAUSE_URI = Uri.parse("cli_timer_big_timer_pause");

    private static final Uri STOPWATCH_CLOSE_URI = Uri.parse("cli_stopwatch_close");

    private static final Uri STOPWATCH_LAP_URI = Uri.parse("cli_stopwatch_lap");

    private static final Uri STOPWATCH_START_URI = Uri.parse("cli_stopwatch_start");

    private static final Uri STOPWATCH_PAUSE_URI = Uri.parse("cli_stopwatch_pause");

    private CliTrackingUris() {

    }

    public final Uri getBigTimerAddOneUri() {
        return BIG_TIMER_ADD_ONE_URI;
    }

    public final Uri getBigTimerCloseUri() {
        return BIG_TIMER_CLOSE_URI;
    }

    public final Uri getBigTimerMinOneUri() {
        return BIG_TIMER_MIN_ONE_URI;
    }

    public final Uri getTimerBigTimerPauseUri() {
        return TIMER_BIG_TIMER_PAUSE_URI;
    }

    public final Uri getTimerBigTimerStartUri() {
        return TIMER_BIG_TIMER_START_URI;
    }

    public final Uri getStopwatchLapUri() {
        return STOPWATCH_LAP_URI;
    }

    public final Uri getStopwatchCloseUri() {
        return STOPWATCH_CLOSE_URI;
    }

    public final Uri getStopwatchPauseUri() {
        return STOPWATCH_PAUSE_URI;
    }

    public final Uri getStopwatchStartUri() {
        return STOPWATCH_START_URI;
    }
}
