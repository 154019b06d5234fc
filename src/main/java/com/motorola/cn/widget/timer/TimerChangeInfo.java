package com.motorola.cn.widget.timer;

/**
 * A mode edit (new name and time) waiting for a widget whose timer was running; it is stored as
 * JSON and applied when that widget stops or refreshes.
 */
public class TimerChangeInfo {
    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
