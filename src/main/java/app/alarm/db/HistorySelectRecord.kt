/*
 * Pairs a Long row id with path, title and info strings.
 */
package app.alarm.db

data class HistorySelectRecord(val rowId: Long, val path: String, val title: String, val info: String) {
    override fun toString(): String {
        return "HistorySelectRecord(_id=${rowId}, path=$path, title=$title, info=$info)"
    }
}
