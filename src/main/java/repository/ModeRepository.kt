/*
 * Passes mode records between callers and the mode DAO, exposing them as a Flow, as a list, by key
 * or by row id; inserts and updates are logged at error level with the record's string form.
 */
package repository

import android.content.Context
import android.util.Log
import app.alarm.db.ConfigDao
import app.alarm.db.Mode
import com.motorola.cn.deskclock.alarmclock.database.AlarmClockDataBase
import kotlinx.coroutines.flow.Flow

class ModeRepository(context: Context) {

    private var modeDao: ConfigDao = AlarmClockDataBase.getDatabase(context).getModeDao()

    fun getModesFlow(): Flow<List<Mode>> = modeDao.observeAll()

    fun getFirstModeId() : Int {
        val list: List<Mode>? = modeDao.getActive()
        var ret = 0
        // Yields 0 when getActive returns null or nothing; otherwise it returns the first active
        // mode's unique, whose !! throws if that field is null.
        if (list != null && list.isNotEmpty()) {
            Log.e("ModeSelectRepository findModeRecordByUnique", "${list[0]}")
            ret = list[0].unique!!
        }
        return ret
    }

    fun updateMode(mode: Mode) {
        Log.e("ModeSelectRepository updateModeRecord", "$mode")
        modeDao.update(mode)
    }

    fun insertMode(mode: Mode) {
        Log.e("ModeSelectRepository insertModeRecord", "$mode")
        modeDao.insert(mode)
    }

    fun deleteMode(mode: Mode) {
        modeDao.deleteById(mode.rowId)
    }

    fun getModeByTile(tile: String): Mode? {
        val ret: Mode? = modeDao.getByKey(tile)
        return ret
    }

    fun getAllModes(): List<Mode> {
        return modeDao.getAll()
    }
}
