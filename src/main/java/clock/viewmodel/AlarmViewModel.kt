/*
 * Backs the alarm screens with a LiveData alarm list from the repository, a shared edit-mode flag,
 * and operations to save, update, enable and schedule alarms. Scheduling computes the next
 * instance from the current time, stores it, registers it with AlarmInstanceManager and shows a
 * time-left toast. Enabling an alarm and migrating rows from the legacy alarm_templates table both
 * go through scheduling. findNextAlarmIndex compares each alarm's first stored instance to pick
 * the soonest future one.
 */
package clock.viewmodel

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.alarm.db.AlarmInstance
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.utils.FbeStorageUtil
import com.motorola.cn.deskclock.utils.ToastUtil
import logging.Logger
import repository.AlarmRepository
import database.AlarmDatabaseHelper
import java.util.Calendar
import java.util.Collections

class AlarmViewModel(mContext: Context) : ViewModel() {

    private val repository = AlarmRepository(mContext)

    /**
     * asLiveData collects the repository flow only while the LiveData has active observers.
     */
    val alarms: LiveData<List<Alarm>> = repository.getAlarmsFlow().asLiveData()

    val enabled = MutableLiveData<Boolean>()

    fun setEnabled(isEnabled: Boolean) {
        // Returning early avoids notifying observers again, since setting a LiveData value
        // notifies them even when the value is unchanged.
        if (enabled.value == isEnabled) {
            return
        }
        enabled.value = isEnabled
    }

    // The views and the controller read the same edit-mode state under these names.
    val isEditMode: MutableLiveData<Boolean> get() = enabled
    /**
     * All three names use the same enabled object, so a change made through any of them reaches
     * every observer.
     */
    val editModeState: MutableLiveData<Boolean> get() = enabled
    fun setEditMode(isEditMode: Boolean) = setEnabled(isEditMode)


    class AlarmViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always returns an AlarmViewModel; the unchecked cast assumes this factory is asked
            // only for that class.
            return AlarmViewModel(context) as T
        }
    }

    fun sortAlarms(list: List<Alarm>) {
        // Sorts in place by hour and then minute, with null entries first, so 7:30 comes before
        // 8:05. The list passed in must be mutable at runtime.
        Collections.sort(list, Comparator { a, b -> compareAlarms(a, b) })
    }

    fun clearTemplates(context: Context) {
        val migratedContext = FbeStorageUtil.migrateDatabase(context, "alarms.db")
        val db = AlarmDatabaseHelper(migratedContext).readableDatabase

        // Removes every template row, so it should follow migrateAlarmTemplates if those rows are
        // still needed.
        db.execSQL("DELETE FROM alarm_templates")
        db.close()
    }

    /**
     * Returns -1 for an empty list or when no alarm has a future first instance. Example: first
     * instances 10 and 2 minutes ahead give the index of the 2-minute alarm. A null element
     * throws.
     */
    fun findNextAlarmIndex(alarms: List<Alarm?>): Int {
        var nextAlarmIndex = -1
        if (alarms.isEmpty()) return -1
        val alarmsSize = alarms.size
        var minTime: Long = Long.MAX_VALUE
        for (i in 0 until alarmsSize) {
            // 取该alarm的第一个AlarmInstance，没有则跳过
            val instanceList = getAlarmInstances(alarms[i]!!.id) ?: continue
            if (instanceList.isEmpty()) continue
            val instance = instanceList[0]
            //将calendar转化为时间戳
            val timeInMillis: Long = AlarmUtils.toCalendar(instance).time.time
            val currentTimeInMillis: Long = System.currentTimeMillis()
            if (timeInMillis > currentTimeInMillis) {
                //alarm定时时间减系统当前时间
                val millis: Long = timeInMillis - currentTimeInMillis
                // The strict comparison keeps the earlier index when two alarms are due at the
                // same moment.
                if (minTime > millis) {
                    minTime = millis
                    nextAlarmIndex = i
                }
            }
        }
        return nextAlarmIndex
    }

    fun saveAlarm(alarm: Alarm) {
        repository.insertAlarm(alarm)
    }

    fun saveAlarmInstance(instance: AlarmInstance) {
        repository.insertInstance(instance)
    }

    fun refreshAlarms(context: Context) {
        AlarmUtils.insertPreloadAlarm(context)
    }

    /**
     * Copies each template row into a new alarm, reading columns by position from 1 to 20 and
     * skipping column 0. Enabled copies are then scheduled.
     */
    fun migrateAlarmTemplates(context: Context) {
        val migratedContext = FbeStorageUtil.migrateDatabase(context, "alarms.db")
        val db = AlarmDatabaseHelper(migratedContext).readableDatabase

        val cursor = db.rawQuery("SELECT * FROM alarm_templates", null)
        while (cursor.moveToNext()) {
            val alarm = Alarm()
            // The id is the current maximum plus one, queried again for each row. The template's
            // own id is not kept.
            alarm.id = getNextAlarmId() + 1
            alarm.hour = cursor.getInt(1)
            alarm.minutes = cursor.getInt(2)
            alarm.daysOfWeek = cursor.getInt(3)
            alarm.enabled = cursor.getInt(4)
            alarm.vibrate = cursor.getInt(5)
            alarm.repeatType = cursor.getInt(6)
            alarm.label = cursor.getString(7)
            alarm.ringtone = cursor.getString(8)
            alarm.incVolume = cursor.getInt(9)
            alarm.silent = cursor.getInt(10)
            alarm.powerOff = cursor.getInt(11)
            alarm.needSnooze = cursor.getInt(12)
            alarm.snoozeMinutes = cursor.getInt(13)
            alarm.updateTime = cursor.getLong(14)
            alarm.alarmType = cursor.getInt(15)
            alarm.volumeMode = cursor.getInt(16)
            alarm.snoozeTimes = cursor.getInt(17)
            alarm.weather = cursor.getInt(18)
            alarm.lastWeekupMinutes = cursor.getInt(19)
            alarm.lastUpdated = cursor.getInt(20)
            saveAlarm(alarm)
            Logger.log("AlarmClockViewModel", "migrationData alarm.enabled == ${alarm.enabled}")
            if (alarm.enabled == 1) {
                scheduleAlarm(context, alarm)
            }
        }
        cursor.close()
        db.close()
    }

    /**
     * Returns false only when enabling and no future instance exists, after showing the expired
     * toast. Disabling always returns true.
     */
    fun updateAlarmEnabled(context: Context, alarm: Alarm, checked: Boolean): Boolean {
        AlarmInstanceManager.setAlarmEnabled(context, alarm.id, !checked)
        updateAlarm(alarm)
        if (checked && scheduleAlarm(context, alarm) == null) {
            ToastUtil.showToast(context, context.getString(R.string.alarm_expired_toast), Toast.LENGTH_LONG)
            return false
        }
        return true
    }

    fun getAlarmInstance(id: Int): AlarmInstance? {
        return repository.getInstanceById(id)
    }

    fun getAlarmInstances(id: Int): List<AlarmInstance>? {
        return repository.getInstancesByAlarm(id)
    }

    fun getNextAlarmId(): Int {
        return repository.getMaxAlarmId()
    }

    /**
     *  设置alarm为定时状态
     */
    fun scheduleAlarm(context: Context, alarm: Alarm): AlarmInstance? {
        // A null result means the alarm has no next occurrence, so nothing is stored or
        // registered.
        val alarmInstance = alarm.nextInstance(Calendar.getInstance(), context)
        if (alarmInstance != null) {
            // 将AlarmInstance存入数据库
            saveAlarmInstance(alarmInstance)
            // 设置闹钟定时
            AlarmInstanceManager.registerInstance(context, alarmInstance, true)
            // 弹出提示信息
            AlarmUtils.showTimeLeftToast(
                context, AlarmUtils.toCalendar(alarmInstance).getTimeInMillis()
            )
        }
        return alarmInstance
    }

    fun updateAlarm(alarm: Alarm) {
        repository.updateAlarm(alarm)
    }

    companion object {

        /**
         * Nulls order first. Alarms at the same hour compare by minute, so 9:05 precedes 9:15.
         * Equal times give 0, and the stable sort keeps their original order.
         */
        private fun compareAlarms(alarm1: Alarm?, alarm2: Alarm?): Int {

            if (alarm1 == null && alarm2 == null) {
                return 0
            }
            if (alarm1 == null) {
                return -1
            }
            if (alarm2 == null) {
                return 1
            }

            if (alarm1.hour != alarm2.hour) {
                return alarm1.hour.compareTo(alarm2.hour)
            }

            return alarm1.minutes.compareTo(alarm2.minutes)
        }
    }
}
