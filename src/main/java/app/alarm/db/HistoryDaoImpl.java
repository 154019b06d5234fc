/*
 * Implements HistoryDao on a Room database, storing records in the hisrecord table through
 * statements built once in the constructor and reused by each call. Inserts go through an
 * insertion adapter that binds the record's four fields into an INSERT OR REPLACE. Clearing
 * deletes every row with a shared statement that is acquired and released around a transaction.
 * Reading runs a plain select and maps each cursor row back into a record. Every method first
 * asserts that it is not inside a suspending transaction.
 */
package app.alarm.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDaoImpl implements HistoryDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;
    private final EntityInsertionAdapter<HistorySelectRecord> __insertionAdapterOfHistorySelectRecord;

    public HistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfHistorySelectRecord = new EntityInsertionAdapter<HistorySelectRecord>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HistorySelectRecord historySelectRecord) {
                // Binds the row id to the first placeholder, which the query wraps in nullif(?,
                // 0), so a record whose id is 0 is inserted with a NULL id rather than 0.
                supportSQLiteStatement.bindLong(1, historySelectRecord.getRowId());
                String str = historySelectRecord.getPath();
                // Null strings are bound explicitly as SQL NULL, and the same pattern repeats
                // below for title and info.
                if (str == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, str);
                }
                String str2 = historySelectRecord.getTitle();
                if (str2 == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, str2);
                }
                String str3 = historySelectRecord.getInfo();
                if (str3 == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, str3);
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `hisrecord` (`_id`,`path`,`title`,`info`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM hisrecord";
            }
        };
    }

    @Override // app.alarm.db.HistoryDao
    public void insert(HistorySelectRecord historySelectRecord) {
        // The insert runs in its own transaction, and endTransaction in finally rolls it back
        // unless setTransactionSuccessful was reached, so a failed insert leaves the table
        // unchanged.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfHistorySelectRecord.insert(historySelectRecord);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.alarm.db.HistoryDao
    public void clearAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only in finally,
        // after endTransaction, so it goes back to the pool even when the delete throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfClearAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearAll.release(acquire);
        }
    }

    @Override // app.alarm.db.HistoryDao
    public List<HistorySelectRecord> getAll() {
        String str = "SELECT * FROM hisrecord";
        // The select takes no arguments, so the pooled query is acquired with zero bind slots.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(str, 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor and the pooled query are both released in finally, which also covers the
        // return from inside the loop below.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Column indexes are looked up by name once, so the mapping does not depend on the
            // column order of SELECT *, and a missing column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "path");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "info");
            // The list is sized to the row count, so an empty table yields an empty list rather
            // than null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (true) {
                if (!query.moveToNext()) {
                    return arrayList;
                }
                // Reads the four columns in the same order as the insert binds them; a NULL column
                // comes back as a null string.
                arrayList.add(new HistorySelectRecord(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4)));
            }
        } finally {
            query.close();
            acquire.release();
        }
    }
}
