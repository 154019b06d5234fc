/*
 * Typed getters and setters over one SharedPreferences store for timer, stopwatch, dialog,
 * default-alarm and holiday-data state, reached through a lazily built shared instance. Each
 * setter opens an editor, writes its keys and commits synchronously, except the stopwatch
 * notification flag, which is written asynchronously with apply. Getters return fixed defaults
 * when a key is absent.
 */
package com.motorola.plugin.aura;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class SharedPreferenceManager extends PrefManager {
    /**
     * Shared by getinstance and getinstanceForPlugin. Whichever runs first builds the instance,
     * and the other then returns it unchanged, keeping the context of that first call.
     */
    private static SharedPreferenceManager mInstance = null;
    private static final String PREF_KEY_HAS_CREATE_DEFAULT_ALARM = "pref_key_has_create_default_alarm";
    public static final String PREF_STOPWATCH_NOTIFICATION_SHOW = "pref_stopwatch_notification_show";
    public static final String PREF_KEY_CTA_DIALOG_NOT_SHOW = "pref_key_cta_dialog_not_show";
    public static final String PREF_KEY_CTA_DIALOG_NOT_SHOW_OLDVER = "display_once";

    public SharedPreferenceManager(Context context) {
        // Resolves the store through the application context rather than the caller's context.
        mSp = getDefaultSharedPreferences(context.getApplicationContext(), null);
    }

    public SharedPreferenceManager(Context context, boolean isForPlugin) {
        // isForPlugin is not read. This overload differs only in passing context as given instead
        // of its application context.
        mSp = getDefaultSharedPreferences(context, null);
    }

    public static SharedPreferenceManager getinstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferenceManager(context);
        }
        return mInstance;
    }

    public static SharedPreferenceManager getinstanceForPlugin(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferenceManager(context, true);
        }
        return mInstance;
    }

    public int getBigTimerState() {
        try {
            // The same key is written as a boolean by setCountDownTimerState. If a boolean is
            // stored there, getInt throws ClassCastException and this returns 0.
            return mSp.getInt("clitimer_destory_countdown_ispause", 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void setBigTimerState(int state) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putInt("clitimer_destory_countdown_ispause", state);
        edit.commit();
    }
    public int getBackgroundUser() {
        // Returns -1 when nothing has been stored.
        return mSp.getInt("backgroundUser", -1);
    }

    public void setBackgroundUser(int backgroundUserId) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putInt("backgroundUser", backgroundUserId);
        edit.commit();
    }
    public void setCountDownTimerState(boolean isStop) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean("clitimer_destory_countdown_ispause", isStop);
        edit.commit();
    }

    public boolean getCountDownTimerState() {
        try {
            // Mirrors getBigTimerState on the same key: an int stored by setBigTimerState makes
            // getBoolean throw, and the result falls back to false.
            return mSp.getBoolean("clitimer_destory_countdown_ispause", false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * The three values go through one editor and one commit, so they are written together.
     */
    public void setCountDownTimerFinish(long finishTime, long finishNow, long all) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putLong("clitimer_destory_countdown_curtime", finishTime);
        edit.putLong("clitimer_destory_countdown_now", finishNow);
        edit.putLong("clitimer_destory_countdown_alltime", all);
        edit.commit();
    }

    public long getCountDownTimerFinishCurTime() {
        return mSp.getLong("clitimer_destory_countdown_curtime", 0);
    }

    public long getCountDownTimerFinishNow() {
        return mSp.getLong("clitimer_destory_countdown_now", 0);
    }

    public long getCountDownTimerAll() {
        return mSp.getLong("clitimer_destory_countdown_alltime", 0);
    }

    /**
     * True if either the current key or the older "display_once" key is set, so a choice saved
     * under the old key still counts. The setter writes only the new key.
     */
    public boolean getCtaDialogNotShow() {
        return mSp.getBoolean(PREF_KEY_CTA_DIALOG_NOT_SHOW, false) || mSp.getBoolean(PREF_KEY_CTA_DIALOG_NOT_SHOW_OLDVER, false);
    }

    public void setCtaDialogNotShow(boolean isShow) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean(PREF_KEY_CTA_DIALOG_NOT_SHOW, isShow);
        edit.commit();
    }

    public void setHasCreatedDefaultAlarm(boolean hasCreateAlarm){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean(PREF_KEY_HAS_CREATE_DEFAULT_ALARM, hasCreateAlarm);
        edit.commit();
    }

    public boolean hasCreatedDefaultAlarm(){
        return mSp.getBoolean(PREF_KEY_HAS_CREATE_DEFAULT_ALARM, false);
    }

    public void setPrefStopwatchNotificationShow(boolean isShow) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean(PREF_STOPWATCH_NOTIFICATION_SHOW, isShow);
        // apply updates memory at once and writes to disk in the background, unlike the commit
        // used by the other setters.
        edit.apply();
    }

    public boolean isPrefStopwatchNotificationShow() {
        return mSp.getBoolean(PREF_STOPWATCH_NOTIFICATION_SHOW, false);
    }

    public int getStopWatchState() {
        return mSp.getInt("clitimer_destory_stopwatch_states", 0);
    }

    public void setStopWatchState(int states) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putInt("clitimer_destory_stopwatch_states", states);
        edit.commit();
    }

    public String getStopWatchLaps() {
        // Returns an empty string when no laps were saved.
        return mSp.getString("clitimer_destory_stopwatch_laps", "");
    }

    public void setStopWatchLaps(String laps) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("clitimer_destory_stopwatch_laps", laps);
        edit.commit();
    }

    public Long getStopWatchAccumulatedTime() {
        return mSp.getLong("clitimer_destory_stopwatch_accumulatedtime", 0L);
    }

    /**
     * putLong unboxes time, so a null argument throws NullPointerException before anything is
     * written.
     */
    public void setStopWatchAccumulatedTime(Long time) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putLong("clitimer_destory_stopwatch_accumulatedtime", time);
        edit.commit();
    }

    public Long getStopWatchStartTime() {
        return mSp.getLong("clitimer_destory_stopwatch_starttime", 0L);
    }

    public void setStopWatchStartTime(Long startTime) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putLong("clitimer_destory_stopwatch_starttime", startTime);
        edit.commit();
    }


    public long getHolidayDataVersion(int provinceId) {
        // The key is the prefix followed by the province id; province 11, for example, gives
        // "pref_key_holiday_data_version_pre11". The result is -1 when that province has no stored
        // version.
        String KEY_HOLIDAY_DATA_VERSION = String.format(Locale.getDefault(), "%s%d", PREF_KEY_HOLIDAY_DATA_VERSION_PRE, provinceId);
        return mSp.getLong(KEY_HOLIDAY_DATA_VERSION, -1);
    }

    /**
     * 更新假日数据版本，针对每个省一个版本号，+PREF_KEY_HOLIDAY_DATA_VERSION_PRE
     * @param provinceId
     */
    public void setHolidayDataVersion(int provinceId, long version) {
        SharedPreferences.Editor edit = mSp.edit();
        String KEY_HOLIDAY_DATA_VERSION = String.format(Locale.getDefault(), "%s%d", PREF_KEY_HOLIDAY_DATA_VERSION_PRE, provinceId);
        edit.putLong(KEY_HOLIDAY_DATA_VERSION, version);
        edit.commit();
    }

    /**
     * 获取最后更新文件的时间
     */
    public long getLastUpdateTime() {
        // Returns 0 when no update time has been stored.
        return mSp.getLong(KEY_LAST_UPTIME_HOLIDAY, 0);
    }

    /**
     * 更新最后更新文件的时间
     * @param time
     */
    public void setLastUpdateTime(long time) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putLong(KEY_LAST_UPTIME_HOLIDAY, time);
        edit.commit();
    }

    private static final String KEY_LAST_UPTIME_HOLIDAY = "key_last_uptime_holiday";
    public static final String PREF_KEY_HOLIDAY_DATA_VERSION_PRE = "pref_key_holiday_data_version_pre";

}
