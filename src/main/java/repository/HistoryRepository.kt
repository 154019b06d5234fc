/*
 * Reads, inserts and clears selection-history records through the history DAO, fetched once from
 * the application context; the !! on getAppContext throws at construction if that context is not
 * yet available.
 */
package repository

import app.alarm.db.HistoryDao
import app.alarm.db.HistorySelectRecord
import com.motorola.cn.deskclock.DeskClockApplication
import com.motorola.cn.deskclock.alarmclock.database.AlarmClockDataBase

class HistoryRepository {

    private var historyDao: HistoryDao = AlarmClockDataBase.getDatabase(DeskClockApplication.getAppContext()!!).getInstanceDao()

    fun getHistory(): List<HistorySelectRecord> {
        return historyDao.getAll()
    }

    fun insertHistory(historySelectRecord: HistorySelectRecord) {
        historyDao.insert(historySelectRecord)
    }

    fun clearHistory(){
        historyDao.clearAll()
    }
}
