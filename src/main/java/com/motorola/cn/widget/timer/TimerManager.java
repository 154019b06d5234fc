/*
 * Keeps per-widget timer state in memory and turns stored modes into display records. timerInfos
 * holds one TimerInfo per widget id and is filled only through putTimerInfo. changeInfos holds a
 * pending mode change per widget; putChangeInfo and removeChangeInfo mirror it into TimerPrefs so
 * it survives a process restart, and getChangeInfo falls back to those prefs when the map lacks
 * the id. convertModes turns database Mode rows into TimerModeInfo records, createTimerInfo turns
 * one of those into a TimerInfo, and formatTime shortens the stored time text for display. Callers
 * reach the single instance through getInstance.
 */
package com.motorola.cn.widget.timer;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.motorola.cn.deskclock.R;

import app.alarm.db.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimerManager {

    /**
     * Keyed by boxed widget id with TimerInfo values; only putTimerInfo writes it, replacing any
     * earlier entry for the same id.
     */
    private final Map timerInfos = new HashMap();
    /**
     * Keyed by boxed widget id with TimerChangeInfo values; each put and remove here is matched by
     * the same save or clear in TimerPrefs.
     */
    private final Map changeInfos = new HashMap();
    private static TimerManager instance;

    private TimerManager() {
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two threads
     * that both saw null from creating two instances.
     */
    public static TimerManager getInstance() {
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies every field of the mode record into a new TimerInfo together with the widget's views
     * and manager. The result is not cached here, so callers store it with putTimerInfo.
     */
    public TimerInfo createTimerInfo(Context context, int appWidgetId, RemoteViews remoteViews, AppWidgetManager appWidgetManager, TimerModeInfo modeInfo) {
        return new TimerInfo(context, modeInfo.getId(), appWidgetId, remoteViews, appWidgetManager, modeInfo.getName(), modeInfo.getCover(), modeInfo.getAnim(), modeInfo.getTime(), modeInfo.isChoose(), modeInfo.getChineseTitle(), modeInfo.getOrder(), modeInfo.isInvalid());
    }

    /**
     * Returns the pending change for a widget, or null unless the change has both a non-empty name
     * and a non-empty time.
     */
    public TimerChangeInfo getChangeInfo(Context context, int appWidgetId) {
        TimerChangeInfo info = (TimerChangeInfo) changeInfos.get(appWidgetId);
        if (info == null) {
            // Not in memory, so read the JSON that putChangeInfo saved; an empty string, which
            // clearChangeModeData writes, leaves info null.
            TimerPrefs timerPrefs = new TimerPrefs(context);
            String changeModeData = timerPrefs.getChangeModeData(appWidgetId);
            if (!TextUtils.isEmpty(changeModeData))
                try {
                    info = new Gson().fromJson(changeModeData, TimerChangeInfo.class);
                } catch (Exception e) {
                    // Unparseable JSON is wiped so that later calls do not hit the same failure.
                    timerPrefs.clearChangeModeData(appWidgetId);
                    e.printStackTrace();
                    return null;
                }
        }
        // A value loaded from prefs is returned without being put into changeInfos, so the next
        // call parses the prefs again.
        if (info != null && !TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getTime()))
            return info;
        return null;
    }


    /**
     * Maps each Mode row to a TimerModeInfo in input order; an empty list gives an empty list. Six
     * fixed titles get a bundled cover name, a bundled animation file and a localized name from
     * resources. Any other title keeps its own title as name, its dark animation value as cover
     * and its own animation value.
     */
    public ArrayList convertModes(Context context, List modeList) {
        ArrayList timerModeInfoList = new ArrayList();
        Iterator iterator = modeList.iterator();

        while (iterator.hasNext()) {
            Mode mode = (Mode) iterator.next();
            TimerModeInfo modeInfo = new TimerModeInfo();
            if (mode.getTitle().equals("煮蛋")) {
                modeInfo.setId(mode.getRowId());
                modeInfo.setCover("ic_egg");
                modeInfo.setAnim("egg.json");
                modeInfo.setTime(mode.getTime());
                modeInfo.setName(context.getResources().getString(R.string.timer_egg));
                modeInfo.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("冥想")) {
                modeInfo.setId(mode.getRowId());
                modeInfo.setCover("ic_think");
                modeInfo.setAnim("meditation.json");
                modeInfo.setTime(mode.getTime());
                modeInfo.setName(context.getResources().getString(R.string.timer_meditation));
                modeInfo.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("运动")) {
                modeInfo.setId(mode.getRowId());
                modeInfo.setCover("ic_sport");
                modeInfo.setAnim("sport.json");
                modeInfo.setTime(mode.getTime());
                modeInfo.setName(context.getResources().getString(R.string.timer_sport));
                modeInfo.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("专注")) {
                modeInfo.setId(mode.getRowId());
                modeInfo.setCover("ic_light");
                modeInfo.setAnim("focus.json");
                modeInfo.setTime(mode.getTime());
                modeInfo.setName(context.getResources().getString(R.string.timer_focus));
                modeInfo.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("午睡")) {
                modeInfo.setId(mode.getRowId());
                modeInfo.setCover("ic_sleep");
                modeInfo.setAnim("nap.json");
                modeInfo.setTime(mode.getTime());
                modeInfo.setName(context.getResources().getString(R.string.timer_siesta));
                modeInfo.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("泡面")) {
                modeInfo.setId(mode.getRowId());
                modeInfo.setCover("ic_noodle");
                modeInfo.setAnim("noodle.json");
                modeInfo.setName(context.getResources().getString(R.string.timer_instant_noodles));
                modeInfo.setTime(mode.getTime());
                modeInfo.setOrder(mode.getOrder());
            } else {
                // Custom modes: cover and animation come from the row itself and the raw title is
                // shown as the name.
                modeInfo.setId(mode.getRowId());
                modeInfo.setCover(mode.getAnimDark());
                modeInfo.setAnim(mode.getAnim());
                modeInfo.setName(mode.getTitle());
                modeInfo.setTime(mode.getTime());
                modeInfo.setOrder(mode.getOrder());
            }
            // The raw title is kept for every mode, even when the displayed name was localized,
            // and no mode starts out chosen.
            modeInfo.setChineseTitle(mode.getTitle());
            modeInfo.setChoose(false);
            timerModeInfoList.add(modeInfo);
        }

        return timerModeInfoList;
    }


    public TimerInfo getTimerInfo(int appWidgetId) {
        return (TimerInfo) timerInfos.get(appWidgetId);
    }

    /**
     * Splits the text on ':' and expects hours, minutes and seconds. The hours part is dropped
     * when it is zero and padded to two digits when below ten, while minutes and seconds are
     * copied unchanged: "00:05:30" becomes "05:30", "1:05:30" becomes "01:05:30" and "12:00:00"
     * stays "12:00:00". Fewer than three parts throws ArrayIndexOutOfBoundsException and a
     * non-numeric hour throws NumberFormatException.
     */
    public String formatTime(String timeStr) {
        String formattedTime = "";

        String[] timeParts = timeStr.split(":");
        int hours = Integer.parseInt(timeParts[0]);

        if (hours != 0)
            if (hours < 10) {
                formattedTime = formattedTime + "0" + hours + ":";
            } else {
                formattedTime = formattedTime + hours + ":";
            }

        formattedTime = formattedTime + timeParts[1] + ":" + timeParts[2];

        return formattedTime;
    }


    /**
     * Drops the pending change from memory and writes an empty string to its prefs key, which
     * getChangeInfo treats as absent.
     */
    public void removeChangeInfo(Context context, int appWidgetId) {
        changeInfos.remove(appWidgetId);
        TimerPrefs timerPrefs = new TimerPrefs(context);
        timerPrefs.clearChangeModeData(appWidgetId);
    }

    /**
     * Stores the change in memory and as Gson JSON in prefs, so getChangeInfo can recover it after
     * the in-memory map is lost.
     */
    public void putChangeInfo(Context context, int appWidgetId, TimerChangeInfo timerChangeInfo) {
        changeInfos.put(appWidgetId, timerChangeInfo);
        TimerPrefs timerPrefs = new TimerPrefs(context);
        String json = new Gson().toJson(timerChangeInfo);
        timerPrefs.saveChangeModeData(appWidgetId, json);
    }

    /**
     * Memory only; the stored mode JSON is written separately through TimerPrefs.
     */
    public void putTimerInfo(Context context, int appWidgetId, TimerInfo timerInfo) {
        timerInfos.put(appWidgetId, timerInfo);
    }

}
