/*
 * Holds one alarm template and turns it into its next ring time and an unsaved AlarmInstance.
 * getNextAlarmTime branches on repeatType. A specific date (2) uses that date at hour:minutes.
 * Types 5 and 7 are handed wholly to ShiftAlarmScheduler. Every other type starts at the next
 * hour:minutes after the given time and moves ahead by RepeatDays' day offset. createInstanceAfter
 * and its three aliases wrap that result. Parceling writes and reads all 29 constructor fields in
 * one fixed order, while lastUpdated is neither parceled nor passed to the constructor.
 */
package com.motorola.cn.deskclock.alarmclock.database;

import android.content.Context;
import android.media.RingtoneManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.cn.deskclock.alarmclock.RepeatDays;
import com.motorola.cn.deskclock.alarmclock.uitls.ShiftAlarmScheduler;

import java.util.Calendar;

import app.alarm.db.AlarmInstance;

/**
 * One row of the alarm_templates table. The fields are public and named as AlarmTemplateDao reads
 * and binds them; the 29-argument constructor follows the table's column order.
 */
public class Alarm implements Parcelable {
    public int id;
    public int hour;
    public int minutes;
    /**
     * Weekday bits as RepeatDays reads them: bit 0 is Monday and bit 6 is Sunday.
     */
    public int daysOfWeek;
    public int enabled;
    public int vibrate;
    public int weather;
    public String label;
    public String ringtone;
    public int deleteAfterUse;
    public int incVol;
    public int powerOff;
    /**
     * Holiday skipping for repeatType 0 only. The other types read isHolidayEnableV2 instead.
     */
    public int holidays;
    public int silent;
    public long updateTime;
    public int needSnooze;
    public int snoozeMinutes;
    /**
     * Also exposed as the snooze hour, and lastWeekupMinutes as the snooze minute.
     */
    public int lastWeekupHour;
    public int lastWeekupMinutes;
    public int volumeMode;
    // Kind of sound: 1 a ringtone uri, 2 a file path.
    public int alarmType;
    // Repeat rule 0..8 (1 once, 2 specific date, 3 every day, 4 single day off, 5 single/double
    // weekend, 6 Mon-Fri, 7 shift system, 8 custom days; 0 the days bits alone).
    public int repeatType;
    public String shiftSystemData;
    public int isHolidayEnableV2;
    /**
     * Start of the schedule passed to ShiftAlarmScheduler for repeat types 5 and 7. Also exposed
     * as the repeat start time.
     */
    public long creationDate;
    /**
     * Only the date part is used. getNextAlarmTime replaces the time of day with hour and minutes.
     */
    public long specificDate;
    public int singleDayOffType;
    public int oneOrTwoDaysOffType;
    public int snoozeTimes;
    // The legacy table's last_updated value, kept apart from updateTime and not stored.
    private int lastUpdated;

    /**
     * Column-order defaults: id -1, enabled 1, powerOff 1, ringtone the system default alarm uri,
     * updateTime now, needSnooze 1, snoozeMinutes 10, lastWeekupMinutes 10, alarmType 1 (a
     * ringtone uri) and snoozeTimes 5. All other values are zero or empty.
     */
    public Alarm() {
        this(-1, 0, 0, 0, 1, 0, 0,
                "", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(), 0,
                0, 1, 0, 0,
                System.currentTimeMillis(), 1, 10, 0, 10, 0, 1, 0,
                "", 0, 0L, 0L, 0, 0, 5);
    }

    public Alarm(int id, int hour, int minutes, int daysOfWeek, int enabled, int vibrate, int weather,
                 String label, String ringtone, int deleteAfterUse, int incVol, int powerOff,
                 int holidays, int silent, long updateTime, int needSnooze, int snoozeMinutes,
                 int lastWeekupHour, int lastWeekupMinutes, int volumeMode, int alarmType,
                 int repeatType, String shiftSystemData, int isHolidayEnableV2, long creationDate,
                 long specificDate, int singleDayOffType, int oneOrTwoDaysOffType, int snoozeTimes) {
        this.id = id;
        this.hour = hour;
        this.minutes = minutes;
        this.daysOfWeek = daysOfWeek;
        this.enabled = enabled;
        this.vibrate = vibrate;
        this.weather = weather;
        this.label = label;
        this.ringtone = ringtone;
        this.deleteAfterUse = deleteAfterUse;
        this.incVol = incVol;
        this.powerOff = powerOff;
        this.holidays = holidays;
        this.silent = silent;
        this.updateTime = updateTime;
        this.needSnooze = needSnooze;
        this.snoozeMinutes = snoozeMinutes;
        this.lastWeekupHour = lastWeekupHour;
        this.lastWeekupMinutes = lastWeekupMinutes;
        this.volumeMode = volumeMode;
        this.alarmType = alarmType;
        this.repeatType = repeatType;
        this.shiftSystemData = shiftSystemData;
        this.isHolidayEnableV2 = isHolidayEnableV2;
        this.creationDate = creationDate;
        this.specificDate = specificDate;
        this.singleDayOffType = singleDayOffType;
        this.oneOrTwoDaysOffType = oneOrTwoDaysOffType;
        this.snoozeTimes = snoozeTimes;
    }

    /**
     * Java evaluates arguments left to right, so the reads run in writeToParcel's order. Each
     * readLong must sit where a long was written: updateTime, creationDate and specificDate.
     */
    protected Alarm(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                in.readInt(), in.readInt(), in.readInt(), in.readLong(), in.readInt(), in.readInt(),
                in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.readString(), in.readInt(), in.readLong(), in.readLong(), in.readInt(),
                in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and the kind of each write must match the reads in the Parcel constructor, or
        // every later field is read shifted.
        dest.writeInt(id);
        dest.writeInt(hour);
        dest.writeInt(minutes);
        dest.writeInt(daysOfWeek);
        dest.writeInt(enabled);
        dest.writeInt(vibrate);
        dest.writeInt(weather);
        dest.writeString(label);
        dest.writeString(ringtone);
        dest.writeInt(deleteAfterUse);
        dest.writeInt(incVol);
        dest.writeInt(powerOff);
        dest.writeInt(holidays);
        dest.writeInt(silent);
        dest.writeLong(updateTime);
        dest.writeInt(needSnooze);
        dest.writeInt(snoozeMinutes);
        dest.writeInt(lastWeekupHour);
        dest.writeInt(lastWeekupMinutes);
        dest.writeInt(volumeMode);
        dest.writeInt(alarmType);
        dest.writeInt(repeatType);
        dest.writeString(shiftSystemData);
        dest.writeInt(isHolidayEnableV2);
        dest.writeLong(creationDate);
        dest.writeLong(specificDate);
        dest.writeInt(singleDayOffType);
        dest.writeInt(oneOrTwoDaysOffType);
        dest.writeInt(snoozeTimes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild an Alarm from a Parcel.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    // Other names the callers use for the same columns.

    public String getAlert() {
        return ringtone;
    }

    public void setAlert(String alert) {
        this.ringtone = alert;
    }

    public int getAlertType() {
        return alarmType;
    }

    public void setAlertType(int alertType) {
        this.alarmType = alertType;
    }

    /**
     * Same field as getAlertType: alarmType.
     */
    public int getRingtoneType() {
        return alarmType;
    }

    public void setRingtoneType(int ringtoneType) {
        this.alarmType = ringtoneType;
    }

    public int getSnoozeInterval() {
        return snoozeMinutes;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeMinutes = snoozeInterval;
    }

    public int getSnoozeHour() {
        return lastWeekupHour;
    }

    public void setSnoozeHour(int snoozeHour) {
        this.lastWeekupHour = snoozeHour;
    }

    public int getSnoozeMinute() {
        return lastWeekupMinutes;
    }

    public void setSnoozeMinute(int snoozeMinute) {
        this.lastWeekupMinutes = snoozeMinute;
    }

    public int getRepeatSchedule() {
        return daysOfWeek;
    }

    public void setRepeatSchedule(int repeatSchedule) {
        this.daysOfWeek = repeatSchedule;
    }

    public int getRepeatDays() {
        return daysOfWeek;
    }

    public void setRepeatDays(int repeatDays) {
        this.daysOfWeek = repeatDays;
    }

    public long getSpecialDateMillis() {
        return specificDate;
    }

    public void setSpecialDateMillis(long specialDateMillis) {
        this.specificDate = specialDateMillis;
    }

    public String getShiftSystemJson() {
        return shiftSystemData;
    }

    public void setShiftSystemJson(String shiftSystemJson) {
        this.shiftSystemData = shiftSystemJson;
    }

    public String getShiftData() {
        return shiftSystemData;
    }

    public long getRepeatStartTime() {
        return creationDate;
    }

    public void setRepeatStartTime(long repeatStartTime) {
        this.creationDate = repeatStartTime;
    }

    public long getStartTime() {
        return creationDate;
    }

    public int getOnceSwitchValue() {
        return deleteAfterUse;
    }

    public void setOnceSwitchValue(int onceSwitchValue) {
        this.deleteAfterUse = onceSwitchValue;
    }

    public int getDeleteAfterFire() {
        return deleteAfterUse;
    }

    public int getSwitchValue() {
        return isHolidayEnableV2;
    }

    public void setSwitchValue(int switchValue) {
        this.isHolidayEnableV2 = switchValue;
    }

    public int getRestDayType() {
        return singleDayOffType;
    }

    public int getWeekRestType() {
        return oneOrTwoDaysOffType;
    }

    public int getIncVolume() {
        return incVol;
    }

    public void setIncVolume(int incVolume) {
        this.incVol = incVolume;
    }

    /**
     * Lives only in this object. The constructor, writeToParcel and the parcel reader all leave it
     * out.
     */
    public int getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(int lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * The next time at or after which this alarm rings, counted from the given time, or null when
     * it has none (a specific date that has passed, an empty shift schedule).
     */
    public Calendar getNextAlarmTime(Calendar time, Context context) {
        // Used by all repeat types except 0, which reads the holidays field below.
        boolean skipHoliday = isHolidayEnableV2 == 1;
        // The alarm time must fall strictly after the given time. With time 08:00 on the date and
        // an alarm at 08:00, the times are equal and the result is null.
        if (repeatType == 2) {
            Calendar specialDate = Calendar.getInstance();
            specialDate.setTimeInMillis(specificDate);
            specialDate.set(Calendar.HOUR_OF_DAY, hour);
            specialDate.set(Calendar.MINUTE, minutes);
            specialDate.set(Calendar.SECOND, 0);
            specialDate.set(Calendar.MILLISECOND, 0);
            if (specialDate.getTimeInMillis() <= time.getTimeInMillis()) {
                return null;
            }
            return specialDate;
        } else if (repeatType == 5) {
            return ShiftAlarmScheduler.INSTANCE.computeNextAlarm(context, time, creationDate,
                    oneOrTwoDaysOffType, hour, minutes, skipHoliday);
        } else if (repeatType == 7) {
            return ShiftAlarmScheduler.INSTANCE.computeNextShiftAlarm(context, time,
                    shiftSystemData, creationDate, skipHoliday, this);
        }
        // For example, with time Monday 07:30 and an alarm at 07:00, today's 07:00 is not later,
        // so the start moves to Tuesday 07:00.
        Calendar nextAlarmTime = Calendar.getInstance();
        nextAlarmTime.setTimeInMillis(time.getTimeInMillis());
        nextAlarmTime.set(Calendar.HOUR_OF_DAY, hour);
        nextAlarmTime.set(Calendar.MINUTE, minutes);
        nextAlarmTime.set(Calendar.SECOND, 0);
        nextAlarmTime.set(Calendar.MILLISECOND, 0);
        if (nextAlarmTime.getTimeInMillis() <= time.getTimeInMillis()) {
            nextAlarmTime.add(Calendar.DAY_OF_YEAR, 1);
        }
        // With daysOfWeek 0 the offset is 0, so a non-repeating alarm rings at that start time.
        // With daysOfWeek 16 (Friday) and a Tuesday start, the offset is 3, giving Friday.
        RepeatDays repeatDays = new RepeatDays(daysOfWeek);
        // Both branches run the same computation and differ only in which flag turns on holiday
        // skipping.
        int daysOffset = repeatType == 0
                ? repeatDays.getDaysToNextAlarm(nextAlarmTime, holidays == 1, context)
                : repeatDays.getDaysToNextRepeatAlarm(nextAlarmTime, skipHoliday, context);
        // Calendar.add keeps the hour and minute and carries over month and year ends.
        if (daysOffset > 0) {
            nextAlarmTime.add(Calendar.DAY_OF_YEAR, daysOffset);
        }
        return nextAlarmTime;
    }

    /**
     * Builds (without storing) the instance of this alarm that comes next after the given time.
     */
    public AlarmInstance createInstanceAfter(Calendar time, Context context) {
        // A null next time gives a null instance, for example when a specific date has passed.
        Calendar next = getNextAlarmTime(time, context);
        if (next == null) {
            return null;
        }
        // Calendar.MONTH is zero-based, with January as 0. A null label or ringtone is stored as
        // "", and the template's id is passed after volumeMode.
        return new AlarmInstance(0, next.get(Calendar.YEAR), next.get(Calendar.MONTH),
                next.get(Calendar.DAY_OF_MONTH), next.get(Calendar.HOUR_OF_DAY),
                next.get(Calendar.MINUTE), vibrate, weather, label == null ? "" : label,
                ringtone == null ? "" : ringtone, 0, incVol, powerOff, silent, updateTime,
                needSnooze, snoozeMinutes, lastWeekupMinutes, alarmType, volumeMode, id,
                snoozeTimes);
    }

    /**
     * getNextInstance, nextInstance and createInstance all return createInstanceAfter's result
     * unchanged.
     */
    public AlarmInstance getNextInstance(Calendar time, Context context) {
        return createInstanceAfter(time, context);
    }

    public AlarmInstance nextInstance(Calendar time, Context context) {
        return createInstanceAfter(time, context);
    }

    public AlarmInstance createInstance(Calendar time, Context context) {
        return createInstanceAfter(time, context);
    }

    @Override
    public String toString() {
        // Lists only part of the fields: weather, powerOff, the snooze hour and minute, volumeMode
        // and several others are left out.
        return "Alarm(_id=" + id + ", hour=" + hour + ", minutes=" + minutes + ", daysofweek="
                + daysOfWeek + ", enabled=" + enabled + ", vibrate=" + vibrate + ", label=" + label
                + ", ringtone=" + ringtone + ", delete_after_use=" + deleteAfterUse
                + ", holidays=" + holidays + ", need_snooze=" + needSnooze + ", snooze_minutes="
                + snoozeMinutes + ", alarm_type=" + alarmType + ", repeat_type=" + repeatType
                + ", shift_system_data=" + shiftSystemData + ", is_holiday_enable_v2="
                + isHolidayEnableV2 + ", creation_date=" + creationDate + ", specific_date="
                + specificDate + ", snooze_times=" + snoozeTimes + ")";
    }
}
