/*
 * Turns stored Mode rows into TimerDefaultOption objects for the timer preset list and writes
 * edits back through ModeRepository. loadOptions builds a fresh list on each call. Six fixed
 * stored titles get built-in cover and animation names plus a translated title from string
 * resources, and any other mode copies its own fields. Every option keeps the stored title in
 * chineseTitle, and the delete and update methods look the Mode up again by that title, so a
 * translated display title never reaches the repository.
 */
package com.motorola.cn.deskclock.timer;

import android.content.Context;

import com.motorola.cn.deskclock.R;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import app.alarm.db.Mode;

import repository.ModeRepository;

public class TimerDefaultOptionManager {

    private ArrayList<TimerDefaultOption> options;

    /**
     * Lazily created shared instance, built on the first getInstance call.
     */
    private static TimerDefaultOptionManager sInstance;

    private TimerDefaultOptionManager() {
        options = new ArrayList<>();
    }

    public static TimerDefaultOptionManager getInstance() {
        if (sInstance == null) {
            synchronized (TimerDefaultOptionManager.class) {
                // Checked again under the lock so that a thread which waited while another thread
                // created the instance does not make a second one.
                if (sInstance == null) {
                    sInstance = new TimerDefaultOptionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks the mode up by the option's stored title rather than by its id, then deletes whatever
     * that lookup returns.
     */
    public void deleteOption(ModeRepository dao,
                             TimerDefaultOption timerDefaultOption) {
        Mode mode = dao.getModeByTile(timerDefaultOption.getChineseTitle());
        dao.deleteMode(mode);
    }

    /**
     * Returns a new list instead of filling the options field. Entries keep the repository's
     * order, and the order value is only copied, never used for sorting here.
     */
    public ArrayList<TimerDefaultOption> loadOptions(Context context, ModeRepository dao) {
        ArrayList<TimerDefaultOption> options = new ArrayList<>();
        List<Mode> modes = dao.getAllModes();
        for (Mode mode : modes) {
            TimerDefaultOption timerDefaultOption = new TimerDefaultOption();
            // Matching uses the exact stored title, so a built-in preset renamed through
            // updateOptionLabels falls to the final branch on the next load and takes its cover
            // and animation from the Mode's own fields.
            if (mode.getTitle().equals("煮蛋")) {
                timerDefaultOption.setId(mode.getRowId());
                timerDefaultOption.setCover("ic_egg");
                timerDefaultOption.setAnim("egg.json");
                timerDefaultOption.setTime(mode.getTime());
                timerDefaultOption.setTitle(context.getResources().getString(R.string.timer_egg));
                timerDefaultOption.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("冥想")) {
                timerDefaultOption.setId(mode.getRowId());
                timerDefaultOption.setCover("ic_think");
                timerDefaultOption.setAnim("meditation.json");
                timerDefaultOption.setTime(mode.getTime());
                timerDefaultOption.setTitle(context.getResources().getString(R.string.timer_meditation));
                timerDefaultOption.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("运动")) {
                timerDefaultOption.setId(mode.getRowId());
                timerDefaultOption.setCover("ic_sport");
                timerDefaultOption.setAnim("sport.json");
                timerDefaultOption.setTime(mode.getTime());
                timerDefaultOption.setTitle(context.getResources().getString(R.string.timer_sport));
                timerDefaultOption.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("专注")) {
                timerDefaultOption.setId(mode.getRowId());
                timerDefaultOption.setCover("ic_light");
                timerDefaultOption.setAnim("focus.json");
                timerDefaultOption.setTime(mode.getTime());
                timerDefaultOption.setTitle(context.getResources().getString(R.string.timer_focus));
                timerDefaultOption.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("午睡")) {
                timerDefaultOption.setId(mode.getRowId());
                timerDefaultOption.setCover("ic_sleep");
                timerDefaultOption.setAnim("nap.json");
                timerDefaultOption.setTime(mode.getTime());
                timerDefaultOption.setTitle(context.getResources().getString(R.string.timer_siesta));
                timerDefaultOption.setOrder(mode.getOrder());
            } else if (mode.getTitle().equals("泡面")) {
                timerDefaultOption.setId(mode.getRowId());
                timerDefaultOption.setCover("ic_noodle");
                timerDefaultOption.setAnim("noodle.json");
                timerDefaultOption.setTitle(context.getResources().getString(R.string.timer_instant_noodles));
                timerDefaultOption.setTime(mode.getTime());
                timerDefaultOption.setOrder(mode.getOrder());
            } else {
                // For custom presets the cover comes from the Mode's dark animation field, and the
                // title is shown as stored, without translation.
                timerDefaultOption.setId(mode.getRowId());
                timerDefaultOption.setCover(mode.getAnimDark());
                timerDefaultOption.setAnim(mode.getAnim());
                timerDefaultOption.setTitle(mode.getTitle());
                timerDefaultOption.setTime(mode.getTime());
                timerDefaultOption.setOrder(mode.getOrder());
            }
            // Set in every branch, so translated built-ins can still be found again by
            // getModeByTile.
            timerDefaultOption.setChineseTitle(mode.getTitle());
            Logger.log("TimerDefaultOptionManager", "timerDefaultOption == " + timerDefaultOption);
            options.add(timerDefaultOption);
        }
        return options;
    }

    /**
     * Builds an option from a Mode without touching the repository. The id is left at 0, and
     * chineseTitle equals title because nothing is translated here.
     */
    public TimerDefaultOption createOption(Mode mode) {
        TimerDefaultOption option = new TimerDefaultOption();
        option.setOrder(mode.getOrder());
        option.setTitle(mode.getTitle());
        option.setChineseTitle(mode.getTitle());
        option.setTime(mode.getTime());
        option.setAnim(mode.getAnim());
        option.setCover(mode.getAnimDark());
        return option;
    }

    /**
     * Finds the mode by the option's stored title and overwrites its title and time; when no mode
     * matches, nothing is written. The passed option is not changed, so its chineseTitle still
     * holds the old title afterwards.
     */
    public void updateOptionLabels(ModeRepository dao,
                                   TimerDefaultOption timerDefaultOption, String name, String time) {
        Mode mode = dao.getModeByTile(timerDefaultOption.getChineseTitle());
        if (mode != null) {
            mode.setTitle(name);
            mode.setTime(time);
            dao.updateMode(mode);
        }
    }

    /**
     * Stores a new order value on the mode found by the option's stored title.
     */
    public void updateOptionOrder(ModeRepository dao,
                                  TimerDefaultOption timerDefaultOption, int order) {
        Mode mode = dao.getModeByTile(timerDefaultOption.getChineseTitle());
        mode.setOrder(order);
        dao.updateMode(mode);
    }
}
