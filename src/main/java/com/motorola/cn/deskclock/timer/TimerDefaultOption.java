/*
 * Plain data holder for one timer preset in the list, filled by TimerDefaultOptionManager from a
 * stored Mode; toString prints every field, including order, for log output.
 */
package com.motorola.cn.deskclock.timer;

/**
 * 计时器中默认的选项
 */
public class TimerDefaultOption {
    /**
     * Row id of the source Mode; it stays 0 when the option is built through createOption.
     */
    private long id;

    /**
     * Cover image name: a fixed drawable name for a built-in preset, otherwise the Mode's dark
     * animation value.
     */
    private String cover;

    private String title;

    /**
     * Duration kept exactly as the Mode's time string, without parsing.
     */
    private String time;

    /**
     * Animation file name, such as egg.json for a built-in preset, otherwise the Mode's own anim
     * value.
     */
    private String anim;

    private int order;

    /**
     * 预置条目的原中文名称
     */
    private String chineseTitle;

    public String getAnim() {
        return anim;
    }

    public String getChineseTitle() {
        return chineseTitle;
    }

    public String getCover() {
        return cover;
    }

    public long getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public void setChineseTitle(String chineseTitle) {
        this.chineseTitle = chineseTitle;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TimerDefaultOption{" +
                "id=" + id +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", chineseTitle='" + chineseTitle + '\'' +
                ", time='" + time + '\'' +
                ", anim='" + anim + '\'' +
                ", order=" + order +
                '}';
    }
}
