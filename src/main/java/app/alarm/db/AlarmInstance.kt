/*
 * Holds one alarm occurrence: its date, time, label and ringtone, plus Int flags and counters for
 * vibration, volume, snoozing, type and state.
 */
package app.alarm.db

/**
 * rowId, the date and time fields, ringtone and alarmState are var, so they can be reassigned
 * after construction; all other fields are fixed.
 */
data class AlarmInstance(
    var rowId: Int, var year: Int, var month: Int, var day: Int,
    var hour: Int, var minutes: Int,
    val vibrate: Int, val weather: Int,
    val label: String, var ringtone: String, var alarmState: Int, val incVolume: Int,
    val powerOff: Int, val silent: Int, val updateTime: Long, val needSnooze: Int,
    val snoozeMinutes: Int, val lastWeekupMinutes: Int,
    val alarmType: Int, val volumeMode: Int, val alarmId: Int, val snoozeTimes: Int,
) {

    /**
     * The output uses _id for rowId and underscored or shortened keys such as incvol and
     * alarm_state, so its keys do not match the property names.
     */
    override fun toString(): String {
        return "AlarmInstance(_id=${rowId}, year=$year, month=$month, day=$day, hour=$hour, minutes=$minutes, vibrate=$vibrate, weather=$weather, label=$label, ringtone=$ringtone, alarm_state=$alarmState, incvol=$incVolume, poweroff=$powerOff, silent=$silent, update_time=$updateTime, need_snooze=$needSnooze, snooze_minutes=$snoozeMinutes, last_weekup_minutes=$lastWeekupMinutes, alarm_type=$alarmType, volume_mode=$volumeMode, alarm_id=$alarmId, snooze_times=$snoozeTimes)"
    }
}
