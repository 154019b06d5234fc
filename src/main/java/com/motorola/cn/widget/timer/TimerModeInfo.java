/*
 * Plain data record for one saved timer preset and the widget it belongs to. It is passed between
 * components as a Parcelable and stored as Gson JSON in TimerPrefs, where TimerInfo.resetMode()
 * reads it, edits it and writes it back.
 */
package com.motorola.cn.widget.timer;

import android.os.Parcel;
import android.os.Parcelable;

public class TimerModeInfo implements Parcelable {
    /**
     * Gson stores these fields under their own names, so renaming one means older saved JSON no
     * longer fills it.
     */
    private String name;
    private String cover;
    private String anim;
    private String time;
    private boolean isChoose;
    private String chineseTitle;
    private int order;
    private int widgetId;
    private boolean isInvalid;
    /**
     * Defaults to -1; Gson builds records through the no-argument constructor, so JSON without an
     * id key keeps -1.
     */
    private long id = -1;

    public static final Creator<TimerModeInfo> CREATOR = new Creator<TimerModeInfo>() {
        @Override
        public TimerModeInfo createFromParcel(Parcel in) {
            return new TimerModeInfo(in);
        }

        @Override
        public TimerModeInfo[] newArray(int size) {
            return new TimerModeInfo[size];
        }
    };

    public TimerModeInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; unlike TimerInfo's parcel, this one
     * includes widgetId and id.
     */
    protected TimerModeInfo(Parcel in) {
        name = in.readString();
        cover = in.readString();
        anim = in.readString();
        time = in.readString();
        isChoose = in.readByte() != 0;
        chineseTitle = in.readString();
        order = in.readInt();
        widgetId = in.readInt();
        isInvalid = in.readBoolean();
        id = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnim() {
        return anim;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public String getChineseTitle() {
        return chineseTitle;
    }

    public void setChineseTitle(String chineseTitle) {
        this.chineseTitle = chineseTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "TimerModeInfo{" +
                "name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", anim='" + anim + '\'' +
                ", time='" + time + '\'' +
                ", isChoose=" + isChoose +
                ", chineseTitle='" + chineseTitle + '\'' +
                ", order=" + order +
                ", widgetId=" + widgetId +
                ", isInvalid=" + isInvalid +
                ", id=" + id +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read back in the Parcel constructor at the same
        // position.
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(anim);
        dest.writeString(time);
        dest.writeByte((byte) (isChoose ? 1 : 0));
        dest.writeString(chineseTitle);
        dest.writeInt(order);
        dest.writeInt(widgetId);
        dest.writeBoolean(isInvalid);
        dest.writeLong(id);
    }
}
