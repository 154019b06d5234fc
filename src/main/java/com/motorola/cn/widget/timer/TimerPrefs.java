/*
 * Wraps a shared preferences store obtained through BasePreferences, with two string slots per
 * widget id. "timer_widget" plus the id holds the widget's TimerModeInfo JSON, and
 * "change_mode_timer_widget_" plus the id holds a pending TimerChangeInfo JSON. Clearing writes an
 * empty string instead of removing the key, and each reader treats empty as no data. Writes use
 * apply, so the disk write is asynchronous but later reads in this process see the new value at
 * once.
 */
package com.motorola.cn.widget.timer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.motorola.cn.deskclock.R;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.BasePreferences;

public class TimerPrefs extends BasePreferences {


    /**
     * Uses the application context so the preferences object does not keep a short-lived context,
     * such as a receiver's, alive.
     */
    public TimerPrefs(Context context) {
        preferences = BasePreferences.getPreferences(context.getApplicationContext(), null);
    }

    public String getChangeModeData(int appWidgetId) {
        return preferences.getString("change_mode_timer_widget_" + appWidgetId, "");
    }

    public String getTimerData(int appWidgetId) {
        return preferences.getString("timer_widget" + appWidgetId, "");
    }

    /**
     * Returns null when nothing is stored. If the JSON cannot be read, or its name field is
     * missing or empty, it builds a placeholder with the default widget name, time "00:00:00" and
     * the invalid flag, saves it over the bad data and returns it. The next read then finds a
     * well-formed invalid mode instead of failing again.
     */
    public TimerModeInfo getTimerModeInfo(Context context, int appWidgetId) {
        String data = preferences.getString("timer_widget" + appWidgetId, "");
        if (data.isEmpty()) {
            return null;
        } else {
            try {
                final JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when the key is missing, which sends that case to
                // the placeholder branch below.
                final String name = jsonObject.getString("name");
                if (name.isEmpty()) {
                    final TimerModeInfo timerModeInfo = new TimerModeInfo();
                    timerModeInfo.setName(context.getString(R.string.widget_timer_name_text));
                    timerModeInfo.setTime("00:00:00");
                    timerModeInfo.setInvalid(true);
                    final String json = new Gson().toJson(timerModeInfo);
                    saveTimerData(appWidgetId, json);
                    return timerModeInfo;
                }
                return new Gson().fromJson(data, TimerModeInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
                final TimerModeInfo timerModeInfo = new TimerModeInfo();
                timerModeInfo.setName(context.getString(R.string.widget_timer_name_text));
                timerModeInfo.setTime("00:00:00");
                timerModeInfo.setInvalid(true);
                final String json = new Gson().toJson(timerModeInfo);
                saveTimerData(appWidgetId, json);
                return timerModeInfo;
            }
        }
    }


    /**
     * False until markOptionDataInit has run once.
     */
    public boolean isOptionDataInit() {
        return preferences.getBoolean("is_option_data_init", false);
    }

    public void clearChangeModeData(int appWidgetId) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("change_mode_timer_widget_" + appWidgetId, "");
        edit.apply();
    }

    public void clearTimerData(int appWidgetId) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("timer_widget" + appWidgetId, "");
        edit.apply();
    }

    public void saveChangeModeData(int appWidgetId, String data) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("change_mode_timer_widget_" + appWidgetId, data);
        edit.apply();
    }

    public void saveTimerData(int appWidgetId, String data) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("timer_widget" + appWidgetId, data);
        edit.apply();
    }

    public void markOptionDataInit() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("is_option_data_init", true);
        edit.apply();
    }
}
