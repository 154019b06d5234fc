/*
 * Gives callers one entry point to the alarm and alarm-instance DAOs of AlarmClockDataBase, plus a
 * NetworkClient for building requests. Ids are chosen here before writing: alarms take the row
 * count plus one, and instances take the first sorted row's id plus one. The alarm Flow is fetched
 * once at construction and shared by every collector of getAlarmsFlow.
 */
package repository

import android.content.Context
import app.alarm.db.AlarmDao
import app.alarm.db.AlarmInstance
import app.alarm.db.ItemDao
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.database.AlarmClockDataBase
import com.motorola.cn.deskclock.alarmclock.network.NetworkClient
import kotlinx.coroutines.flow.Flow

class AlarmRepository(context: Context) {

    private val alarmDao: AlarmDao = AlarmClockDataBase.getDatabase(context).getAlarmDao()
    private val alarmInstanceDao: ItemDao = AlarmClockDataBase.getDatabase(context).getTemplateDao()
    private val networkClient = NetworkClient()

    private val alarmFlow: Flow<List<Alarm>> = alarmDao.observeAlarms()

    fun getMaxInstanceId(): Int {
        val list: List<AlarmInstance>? = alarmInstanceDao.getAllSorted()
        var ret = 0
        // Returns 0 when the DAO gives null or an empty list; otherwise the first entry's rowId is
        // taken as the current maximum, so getAllSorted's order decides the result.
        if (list != null && list.isNotEmpty()) {
            ret = list[0].rowId
        }
        return ret
    }

    fun countAlarms(): Int {
        // Goes through getAllAlarms, so a DAO exception counts as 0 alarms.
        return getAllAlarms().size
    }

    fun getMaxAlarmId(): Int{
        // Uses the row count as the maximum; with 3 rows stored, the next insert gets id 4,
        // whatever ids those rows hold.
        return alarmDao.count()
    }

    fun deleteAlarmById(alarmId: Int) {
        alarmDao.deleteById(alarmId)
    }

    fun deleteAlarms(idList: List<Int>) {
        alarmDao.deleteAlarms(idList)
    }

    fun deleteInstanceById(instanceId: Int) {
        alarmInstanceDao.deleteById(instanceId)
    }

    fun getAlarmsFlow(): Flow<List<Alarm>> = alarmFlow

    fun insertAlarm(alarm: Alarm) {
        val maxId: Int = getMaxAlarmId()
        val id:Int
        if (maxId == 0) {
            id = 1
        } else {
            id = maxId + 1
        }
        alarm.id = id
        alarmDao.insert(alarm)
    }

    fun insertAlarms(alarms: List<Alarm>) {
        val maxId: Int = getMaxAlarmId()
        val id:Int
        if (maxId == 0) {
            id = 1
        } else {
            id = maxId + 1
        }
        // Numbers the list consecutively from that start: with 2 rows stored, three alarms get ids
        // 3, 4 and 5 before the list goes to updateAlarms.
        var id_count = id
        for (alarm in alarms) {
            alarm.id = id_count++
        }
        alarmDao.updateAlarms(alarms)
    }

    fun insertInstance(alarmInstance: AlarmInstance) {
        val maxId: Int = getMaxInstanceId()
        val id:Int
        if (maxId == 0) {
            id = 1
        } else {
            id = maxId + 1
        }
        alarmInstance.rowId = id
        alarmInstanceDao.insert(alarmInstance)
    }

    fun getAlarmById(alarmId: Int): Alarm? {
        return alarmDao.getById(alarmId)
    }

    fun getInstanceById(instanceId: Int): AlarmInstance? {
        return alarmInstanceDao.getById(instanceId)
    }

    fun getAllInstances(): List<AlarmInstance> {
        return alarmInstanceDao.getAll()
    }

    fun getInstancesByAlarm(alarmId: Int): List<AlarmInstance> {
        return alarmInstanceDao.getChildren(alarmId)
    }

    fun getInstancesByStatus(status: Int): List<AlarmInstance> {
        return alarmInstanceDao.getByParent(status)
    }

    /**
     * Despite taking creation fields, it only queries for alarms matching all six values and
     * returns them; nothing is written.
     */
    fun createAlarm(
        hour: Int,
        minute: Int,
        day: Int,
        label: String?,
        color: Int,
        ringtone: String?
    ): List<Alarm> {
        return alarmDao.query(hour, minute, day, label, color, ringtone)

    }

    fun getAllAlarms(): List<Alarm> {
        var ret: List<Alarm>
        try {
            ret = alarmDao.getAll()
        }catch ( e: Exception ) {
            ret = ArrayList()
        }
        return ret
    }

    fun buildNetworkUrl(vararg args: String): String {
        return networkClient.doGet(*args)
    }

    fun updateAlarm(alarm: Alarm) {
        alarmDao.update(alarm)
    }

    fun updateInstance(alarmInstance: AlarmInstance) {
        alarmInstanceDao.update(alarmInstance)
    }
}
