/*
 * Stores a chosen ringtone list as history records and rebuilds it as ringtone items. setRingtones
 * clears the history, then inserts each item with a row id equal to its index. getRingtones maps
 * every stored record back to a type-2 item marked as coming from history, and resolves its
 * display name through the app-wide context.
 */
package clock.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.alarm.db.HistorySelectRecord
import com.motorola.cn.deskclock.alarmclock.RingtoneItem
import com.motorola.cn.deskclock.alarmclock.uitls.AppRuntimeState
import com.motorola.cn.deskclock.alarmclock.uitls.RingtoneResolver
import repository.HistoryRepository

class RingtoneViewModel : ViewModel() {

    private val repository = HistoryRepository()
    private var position = 1

    private fun clearRingtones() {
        repository.clearHistory()
    }

    fun setRingtones(ringChooseItem: MutableList<RingtoneItem>) {
        // Clearing first stops entries from an earlier list staying beside the new ones.
        clearRingtones()
        // Ids start at 0, so the third item is stored with id 2; repeated calls reuse the same
        // ids.
        val firstRowId = 0L
        ringChooseItem.forEachIndexed { index, ringtoneItem ->
            val newRecord = HistorySelectRecord(
                    firstRowId + index,
                    ringtoneItem.getUriString(),
                    ringtoneItem.getTitle(),
                    ringtoneItem.getPath()
            )
            repository.insertHistory(newRecord)
        }
    }

    /**
     * Rebuilds items from the stored uri (path column), title and path (info column), in the
     * order the repository returns them.
     */
    fun getRingtones(): MutableList<RingtoneItem> {
        val flowList = repository.getHistory()
        val result = mutableListOf<RingtoneItem>()
        flowList.forEach {
            val ringtoneItem = RingtoneItem()
            ringtoneItem.setType(2)
            ringtoneItem.setUriString(it.path)
            ringtoneItem.setTitle(it.title)
            ringtoneItem.setPath(it.info)
            ringtoneItem.setUri(Uri.parse(it.path))
            ringtoneItem.setFromHistory(true)
            // Needs AppRuntimeState to hold a context, because the !! throws when it is null.
            ringtoneItem.setDisplayName(
                    RingtoneResolver.getRingtoneNameForItem(
                            AppRuntimeState.INSTANCE.getContext()!!,
                            ringtoneItem
                    )
            )
            result.add(ringtoneItem)
        }

        return result
    }

    fun setPosition(newPosition: Int) {
        position = newPosition
    }

}
