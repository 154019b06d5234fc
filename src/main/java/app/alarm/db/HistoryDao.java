/*
 * Declares insert, read-all and clear-all operations over HistorySelectRecord entries.
 */
package app.alarm.db;

import java.util.List;

public interface HistoryDao {
    void insert(HistorySelectRecord historySelectRecord);

    void clearAll();

    List<HistorySelectRecord> getAll();
}
