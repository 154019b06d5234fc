/*
 * Holds the single countdown as a lazily created singleton that changes through a few actions:
 * start, pause, resume, reset, time's up and the minute adjustments. Each action updates state,
 * timeSpan, baseTime and timeLeft together. It also sets the times_up alarm at getEndTime or
 * cancels it, and tells the registered listeners through onTimerUpdate. Some actions save
 * themselves to the preferences, while for others the caller must call saveToPreferences. After a
 * reboot, resumeAfterReboot reloads the fields and sets the alarm again for a running countdown.
 */
package com.motorola.cn.deskclock.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.motorola.cn.deskclock.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import prefs.PrefsManager;

/**
 * The app's one countdown timer. timeSpan is the whole length of the countdown, baseTime the
 * moment it (virtually) started, so it ends at baseTime + timeSpan. timeLeft holds what is left
 * while paused; timerLength reads the time left at this moment in every state.
 * The state is kept in the shared preferences and, while running, a "times_up" alarm for
 * TimerReceiver is set in AlarmManager.
 */
public class Timer {

    public enum State {
        READY, RUNNING, STOPPED, TIMESUP
    }

    private static final String KEY_STATE = "timer_state";
    private static final String KEY_START_TIME = "timer_start_time";
    private static final String KEY_TIME_SPAN = "timer_time_span";
    private static final String KEY_TIME_LEFT = "timer_time_left";
    private static final String KEY_START_NAME = "timer_start_name";
    private static final String KEY_START_COVER = "timer_start_cover";
    private static final String KEY_NOTIFICATION_HIDDEN = "timer_notification_hidden";

    private static final long ONE_MINUTE = 60 * 1000L;

    private static Timer sTimer;

    private State state = State.READY;
    private long timeSpan;
    private long timeLeft;
    private long baseTime;
    private String startName = "";
    private String startCover = "";
    private boolean isResumed;
    private boolean notificationHidden;
    private boolean hardReset;
    private final List<TimerEventListener> listeners = new ArrayList<>();

    /**
     * synchronized, so two first calls on different threads cannot create two instances. Every
     * caller shares this one.
     */
    public static synchronized Timer getTimer() {
        if (sTimer == null) {
            sTimer = new Timer();
        }
        return sTimer;
    }

    // ---- state ----

    public State getState() {
        return state;
    }

    public State getCurrentState() {
        return state;
    }

    /**
     * Listeners hear only a real change. No other field and no alarm is touched, so timeLeft and
     * the alarm stay as they were.
     */
    public void setState(State state) {
        if (this.state != state) {
            this.state = state;
            notifyUpdate();
        }
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    /** The time left at this moment: counted down while running, held while paused. */
    public long getTimerLength() {
        refreshTimeLeft();
        return timeLeft;
    }

    /**
     * Writes timeLeft directly, with no notification and no alarm change.
     */
    public void setTimerLength(long length) {
        this.timeLeft = length;
    }

    public long getBaseTime() {
        return baseTime;
    }

    /**
     * For example, baseTime 10,000 and timeSpan 300,000 end at 310,000.
     */
    public long getEndTime() {
        return baseTime + timeSpan;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartCover() {
        return startCover;
    }

    public void setStartCover(String startCover) {
        this.startCover = startCover;
    }

    public boolean getIsResumed() {
        return isResumed;
    }

    /** Paused with nothing left: starting again runs the whole span anew. */
    public boolean getIsPending() {
        return state == State.STOPPED && timeLeft <= 0;
    }

    public boolean isNotificationHidden() {
        return notificationHidden;
    }

    public void setNotificationHidden(boolean hidden) {
        this.notificationHidden = hidden;
    }

    /** The next reset keeps a countdown that was just started (by "+1 minute" at time's up). */
    public void setHardReset(boolean hardReset) {
        this.hardReset = hardReset;
    }

    /**
     * Both the span and the time left take the new length. The alarm is left as it is.
     */
    public void updateTimeSpan(long span) {
        timeSpan = span;
        timeLeft = span;
        notifyUpdate();
    }

    /**
     * Example: span 300,000, baseTime 1,000 and now 61,000 give an end of 301,000 and 240,000
     * left. Past the end the value stays at 0. STOPPED keeps the held timeLeft.
     */
    public void refreshTimeLeft() {
        if (state == State.RUNNING) {
            timeLeft = Math.max(getEndTime() - TimeUtils.now(), 0L);
        } else if (state == State.READY) {
            timeLeft = timeSpan;
        } else if (state == State.TIMESUP) {
            timeLeft = 0L;
        }
    }

    // ---- actions ----

    public Timer startCountdown(Context context) {
        // A call while already running keeps baseTime. It only sets the alarm again and repeats
        // the start events.
        if (state != State.RUNNING) {
            baseTime = TimeUtils.now();
            timeLeft = timeSpan;
            state = State.RUNNING;
        }
        setTimesUpAlarm(context);
        // Iterating over a copy lets a listener add or remove listeners inside its callback.
        for (TimerEventListener l : new ArrayList<>(listeners)) {
            l.onTimerStart(this);
        }
        notifyUpdate();
        return this;
    }

    public Timer pause(Context context) {
        if (state == State.RUNNING) {
            // Freezes what is left, clamped at 0 once the end has passed. getIsPending treats that
            // 0 as nothing left.
            timeLeft = Math.max(getEndTime() - TimeUtils.now(), 0L);
            state = State.STOPPED;
            cancelTimesUpAlarm(context);
            notifyUpdate();
        }
        return this;
    }

    public void pauseAndSave(Context context) {
        pause(context).saveToPreferences(context);
    }

    public void resume(Context context) {
        if (state == State.STOPPED) {
            // Moves baseTime back by the time already run, so the end lands timeLeft from now.
            // Example: span 300,000 and 120,000 left give baseTime now - 180,000 and an end at now
            // + 120,000.
            baseTime = TimeUtils.now() - (timeSpan - timeLeft);
            state = State.RUNNING;
            setTimesUpAlarm(context);
            notifyUpdate();
        }
    }

    public void restart(Context context) {
        // Forcing READY makes startCountdown take a fresh baseTime even while the timer is
        // running.
        state = State.READY;
        startCountdown(context);
    }

    public Timer reset(Context context) {
        // A pending hard reset is used up here. The flag clears, the alarm and the countdown stay,
        // and only an update is sent.
        if (hardReset) {
            hardReset = false;
            notifyUpdate();
            return this;
        }
        cancelTimesUpAlarm(context);
        // Listeners hear of a change only, so a listener that resets on READY is not called again.
        boolean changed = state != State.READY;
        state = State.READY;
        timeLeft = timeSpan;
        if (changed) {
            notifyUpdate();
        }
        return this;
    }

    public Timer onTimesUp(Context context) {
        state = State.TIMESUP;
        timeLeft = 0L;
        cancelTimesUpAlarm(context);
        for (TimerEventListener l : new ArrayList<>(listeners)) {
            l.onTimerFinish(this);
        }
        notifyUpdate();
        return this;
    }

    public void addOneMinute(Context context) {
        // Example with a span of 300,000: RUNNING becomes 360,000 and the alarm moves a minute
        // later. STOPPED adds a minute to the span and to the held time. READY sets both the span
        // and the time left to 360,000.
        switch (state) {
            case RUNNING:
                timeSpan += ONE_MINUTE;
                setTimesUpAlarm(context);
                break;
            case STOPPED:
                timeSpan += ONE_MINUTE;
                timeLeft += ONE_MINUTE;
                break;
            case TIMESUP:
                // Time's up: a new one-minute countdown starts now.
                timeSpan = ONE_MINUTE;
                timeLeft = ONE_MINUTE;
                baseTime = TimeUtils.now();
                state = State.RUNNING;
                setTimesUpAlarm(context);
                break;
            default:
                timeSpan += ONE_MINUTE;
                timeLeft = timeSpan;
                break;
        }
        // Unlike pause or resume, this saves itself before telling the listeners.
        saveToPreferences(context);
        notifyUpdate();
    }

    public void subtractMinute(Context context) {
        // Refreshing first makes the check use the live value while running.
        refreshTimeLeft();
        // Only a timer with more than a minute left loses one.
        if (timeLeft <= ONE_MINUTE) {
            return;
        }
        // Example: 90,000 left becomes 30,000, while 60,000 left is kept as it is. Both the span
        // and the time left drop, so a running end moves a minute earlier.
        timeSpan -= ONE_MINUTE;
        timeLeft -= ONE_MINUTE;
        if (state == State.RUNNING) {
            setTimesUpAlarm(context);
        }
        saveToPreferences(context);
        notifyUpdate();
    }

    public void addMinuteAndReset(Context context) {
        // The order matters. Adding comes first, which from TIMESUP starts a one-minute run. The
        // hard-reset flag then makes the next reset keep that run instead of cancelling it, and
        // the result is saved.
        addOneMinute(context);
        setHardReset(true);
        reset(context).saveToPreferences(context);
    }

    public void resumeAfterReboot(SharedPreferences prefs, Context context) {
        loadFromPreferences(prefs);
        // Nothing in this class clears isResumed afterwards.
        isResumed = true;
        // Only RUNNING needs an alarm.
        if (state == State.RUNNING) {
            // An end already passed fires at once.
            setTimesUpAlarm(context);
        }
        notifyUpdate();
    }

    // ---- alarm ----

    private static PendingIntent timesUpIntent(Context context, int flags) {
        Intent intent = new Intent(context, TimerReceiver.class);
        intent.setAction("times_up");
        // Every call names the same PendingIntent, with request code 0 and action times_up.
        // Setting one therefore replaces the last, and cancelling finds it.
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private void setTimesUpAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = timesUpIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first clears any earlier alarm before the exact one is set for getEndTime.
        am.cancel(pi);
        am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, getEndTime(), pi);
    }

    public void cancelTimesUpAlarm(Context context) {
        // FLAG_NO_CREATE returns null when no such PendingIntent exists. In that case there is
        // nothing to cancel.
        PendingIntent pi = timesUpIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            pi.cancel();
        }
    }

    // ---- persistence ----

    public Timer loadFromPreferences(SharedPreferences prefs) {
        int s = prefs.getInt(KEY_STATE, State.READY.ordinal());
        // The stored ordinal is clamped into range. For example, 7 reads as TIMESUP and -1 as
        // READY.
        state = State.values()[Math.max(0, Math.min(s, State.values().length - 1))];
        baseTime = prefs.getLong(KEY_START_TIME, 0L);
        timeSpan = prefs.getLong(KEY_TIME_SPAN, 0L);
        // A missing time left defaults to the span just loaded.
        timeLeft = prefs.getLong(KEY_TIME_LEFT, timeSpan);
        startName = prefs.getString(KEY_START_NAME, "");
        startCover = prefs.getString(KEY_START_COVER, "");
        notificationHidden = prefs.getBoolean(KEY_NOTIFICATION_HIDDEN, false);
        return this;
    }

    /**
     * apply writes to disk asynchronously, but the values can be read back from these preferences
     * at once.
     */
    public void saveToPrefs(SharedPreferences prefs) {
        prefs.edit()
                .putInt(KEY_STATE, state.ordinal())
                .putLong(KEY_START_TIME, baseTime)
                .putLong(KEY_TIME_SPAN, timeSpan)
                .putLong(KEY_TIME_LEFT, timeLeft)
                .putString(KEY_START_NAME, startName)
                .putString(KEY_START_COVER, startCover)
                .putBoolean(KEY_NOTIFICATION_HIDDEN, notificationHidden)
                .apply();
    }

    public void saveToPreferences(Context context) {
        saveToPrefs(PrefsManager.getinstance(context).getPreferences());
    }

    // ---- listeners ----

    public void addListener(TimerEventListener listener) {
        // A listener added twice is kept once, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TimerEventListener listener) {
        listeners.remove(listener);
    }

    private void notifyUpdate() {
        for (TimerEventListener l : new ArrayList<>(listeners)) {
            l.onTimerUpdate(this);
        }
    }
}
