/*
 * Maps AlarmInstance objects to and from rows of the SQLite table alarm_instances through Room,
 * implementing ItemDao. The constructor builds four reusable statement helpers on one shared
 * RoomDatabase: an insert-or-replace adapter, an update adapter keyed on _id, and two delete
 * statements. The three write methods run their statement inside a transaction that commits only
 * if the statement returns without throwing. The five read methods each take a pooled query, run
 * it synchronously on the calling thread, look up all 22 column indexes by name and build one
 * AlarmInstance per row through a positional constructor, so column order must match across the
 * bindings, the readers and that constructor call.
 */
package app.alarm.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AlarmInstanceDaoImpl implements ItemDao {
    /**
     * The database every helper below is bound to; it also supplies the transaction calls and the
     * thread check that each public method performs before touching SQLite.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole AlarmInstance as one row; because the statement uses OR REPLACE, inserting an
     * object whose row id already exists overwrites that row instead of failing.
     */
    private final EntityInsertionAdapter<AlarmInstance> __insertionAdapterOfItem;

    /**
     * Rewrites every column of the row whose _id equals the object's row id; the object's identity
     * on disk is its row id and nothing else.
     */
    private final EntityDeletionOrUpdateAdapter<AlarmInstance> __updateAdapterOfItem;

    /**
     * Compiled once and handed out through acquire/release, so repeated deletes by id reuse the
     * same prepared statement instead of recompiling the SQL.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Removes every row of alarm_instances when executed; like the statement above it is compiled
     * once and reused between acquire and release calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only stores the database and builds the helper objects; no SQL runs here, since each helper
     * compiles its query on first acquire.
     */
    public AlarmInstanceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfItem = new EntityInsertionAdapter<AlarmInstance>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a conflict on a unique or primary key deletes the old row and
                // writes this one, so insert doubles as an upsert; the 22 placeholders are filled
                // by bind in the same order as the column list.
                return "INSERT OR REPLACE INTO `alarm_instances` (`_id`,`year`,`month`,`day`,`hour`,`minutes`,`vibrate`,`weather`,`label`,`ringtone`,`alarm_state`,`incvol`,`poweroff`,`silent`,`update_time`,`need_snooze`,`snooze_minutes`,`last_weekup_minutes`,`alarm_type`,`volume_mode`,`alarm_id`,`snooze_times`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlarmInstance value) {
                // The row id is bound as given, never as NULL, so whatever number the object holds
                // is written to _id; e.g. an object with row id 7 replaces any existing row 7.
                stmt.bindLong(1, value.getRowId());
                stmt.bindLong(2, value.getYear());
                stmt.bindLong(3, value.getMonth());
                stmt.bindLong(4, value.getDay());
                stmt.bindLong(5, value.getHour());
                stmt.bindLong(6, value.getMinutes());
                stmt.bindLong(7, value.getVibrate());
                stmt.bindLong(8, value.getWeather());
                // Label and ringtone are the only columns that may be stored as NULL; every other
                // value goes through bindLong, so a null string must be routed to bindNull rather
                // than bindString.
                if (value.getLabel() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLabel());
                }
                if (value.getRingtone() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRingtone());
                }
                // Indexes 11 to 22 must stay aligned with the column list in createQuery; shifting
                // one getter moves its value into a neighbouring column without any error.
                stmt.bindLong(11, value.getAlarmState());
                stmt.bindLong(12, value.getIncVolume());
                stmt.bindLong(13, value.getPowerOff());
                stmt.bindLong(14, value.getSilent());
                // update_time is bound like the int fields but is read back with getLong, so its
                // full 64-bit value round-trips; a value above 2,147,483,647 would not survive a
                // getInt read.
                stmt.bindLong(15, value.getUpdateTime());
                stmt.bindLong(16, value.getNeedSnooze());
                stmt.bindLong(17, value.getSnoozeMinutes());
                stmt.bindLong(18, value.getLastWeekupMinutes());
                stmt.bindLong(19, value.getAlarmType());
                stmt.bindLong(20, value.getVolumeMode());
                stmt.bindLong(21, value.getAlarmId());
                stmt.bindLong(22, value.getSnoozeTimes());
            }
        };
        this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<AlarmInstance>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and throw, which
                // leaves the surrounding transaction unmarked and rolled back; if no row has the
                // given _id the statement simply changes zero rows without an error.
                return "UPDATE OR ABORT `alarm_instances` SET `_id` = ?,`year` = ?,`month` = ?,`day` = ?,`hour` = ?,`minutes` = ?,`vibrate` = ?,`weather` = ?,`label` = ?,`ringtone` = ?,`alarm_state` = ?,`incvol` = ?,`poweroff` = ?,`silent` = ?,`update_time` = ?,`need_snooze` = ?,`snooze_minutes` = ?,`last_weekup_minutes` = ?,`alarm_type` = ?,`volume_mode` = ?,`alarm_id` = ?,`snooze_times` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlarmInstance value) {
                // Placeholders 1 to 22 mirror the insertion binding exactly, and _id is set to the
                // same row id that the WHERE clause matches, so the key of the row does not
                // change; any new column needs a new index here and the WHERE index moves up by
                // one.
                stmt.bindLong(1, value.getRowId());
                stmt.bindLong(2, value.getYear());
                stmt.bindLong(3, value.getMonth());
                stmt.bindLong(4, value.getDay());
                stmt.bindLong(5, value.getHour());
                stmt.bindLong(6, value.getMinutes());
                stmt.bindLong(7, value.getVibrate());
                stmt.bindLong(8, value.getWeather());
                if (value.getLabel() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLabel());
                }
                if (value.getRingtone() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRingtone());
                }
                stmt.bindLong(11, value.getAlarmState());
                stmt.bindLong(12, value.getIncVolume());
                stmt.bindLong(13, value.getPowerOff());
                stmt.bindLong(14, value.getSilent());
                stmt.bindLong(15, value.getUpdateTime());
                stmt.bindLong(16, value.getNeedSnooze());
                stmt.bindLong(17, value.getSnoozeMinutes());
                stmt.bindLong(18, value.getLastWeekupMinutes());
                stmt.bindLong(19, value.getAlarmType());
                stmt.bindLong(20, value.getVolumeMode());
                stmt.bindLong(21, value.getAlarmId());
                // After this, index 23 is the last placeholder; its value must be the row id so
                // the statement targets the same row whose columns it rewrites.
                stmt.bindLong(22, value.getSnoozeTimes());
                // Row id again for the WHERE clause
                stmt.bindLong(23, value.getRowId());
            }
        };
        // Deletes at most the rows whose _id equals the bound value; the single placeholder is
        // filled by deleteById each time the statement is acquired.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM alarm_instances WHERE alarm_instances._id = ?";
                return _query;
            }
        };
        // Has no placeholders, so executing it clears the whole table in one statement.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM alarm_instances";
                return _query;
            }
        };
    }

    /**
     * The insert runs inside its own transaction; if the caller already has one open, Room nests
     * it so the row only becomes permanent when the outer transaction commits.
     */
    @Override
    public void insert(AlarmInstance note) {
        // Room check that throws if a coroutine-based transaction is active on this thread,
        // because a blocking call here could deadlock against it.
        __db.assertNotSuspendingTransaction();
        // Opening the transaction before the insert means a failure part way through leaves the
        // table as it was.
        __db.beginTransaction();
        try {
            // The adapter acquires its shared statement, binds the object through bind above,
            // executes and releases; the new row id it returns is dropped, so callers cannot learn
            // the id from this method.
            __insertionAdapterOfItem.insert(note);
            // Marks success only after the insert returned; if insert throws, this line is skipped
            // and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both paths, committing when marked successful and rolling back otherwise, so
            // the database is never left with an open transaction.
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insert; the target row is chosen only by the object's row id, so
     * an object with an id that is not in the table changes nothing.
     */
    @Override
    public void update(AlarmInstance note) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds all 23 placeholders and executes; it returns the number of rows
            // changed, which is ignored here, so zero and one look the same to the caller.
            __updateAdapterOfItem.handle(note);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes by primary key inside a transaction; deleting an id that does not exist completes
     * without error and changes nothing.
     */
    @Override
    public void deleteById(int id) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement; it must be released in the finally block, or later
        // calls would compile a new statement each time instead of reusing it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction opens; the value is widened from int to long, so
        // negative ids are passed through unchanged.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // The number of deleted rows is discarded, so callers cannot tell whether the id
            // existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction so the statement is handed back only once it can
            // no longer be used by this call, on both the success and failure paths.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Returns the row whose _id equals id, or null when there is none; no transaction is opened
     * because it only reads.
     */
    @Override
    public AlarmInstance getById(int id) {
        final String _sql = "SELECT * FROM alarm_instances WHERE alarm_instances._id = ?";
        // Takes a query object from Room's pool sized for one argument; it is returned to the pool
        // by release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Performed after binding but before the query runs, so the thread check guards the actual
        // database access.
        __db.assertNotSuspendingTransaction();
        // Runs the query synchronously with no cursor copy and no cancellation signal, so a long
        // query blocks the calling thread until it finishes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is resolved by column name rather than position, so column order in the
            // table does not matter, but a missing or renamed column throws here before any row is
            // read.
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
            final int _cursorIndexOfAlarmState = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_state");
            final int _cursorIndexOfIncVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "incvol");
            final int _cursorIndexOfPowerOff = CursorUtil.getColumnIndexOrThrow(_cursor, "poweroff");
            final int _cursorIndexOfSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "silent");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfNeedSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "need_snooze");
            final int _cursorIndexOfSnoozeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_minutes");
            final int _cursorIndexOfLastWeekupMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "last_weekup_minutes");
            final int _cursorIndexOfAlarmType = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_type");
            final int _cursorIndexOfVolumeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_mode");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
            final int _cursorIndexOfSnoozeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_times");
            // Declared final without a value so each branch below must assign it exactly once,
            // either a built object or null.
            final AlarmInstance _result;
            // Only the first row is read; if several rows matched, the rest would be ignored, and
            // an empty cursor leads to the null branch.
            if (_cursor.moveToFirst()) {
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDay;
                _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                final int _tmpHour;
                _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                final int _tmpMinutes;
                _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                final int _tmpVibrate;
                _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                final String _tmpLabel;
                // Label and ringtone are the only columns read as strings, matching the only two
                // the write path may store as NULL.
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                final String _tmpRingtone;
                _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
                final int _tmpAlarmState;
                _tmpAlarmState = _cursor.getInt(_cursorIndexOfAlarmState);
                final int _tmpIncVolume;
                _tmpIncVolume = _cursor.getInt(_cursorIndexOfIncVolume);
                final int _tmpPowerOff;
                _tmpPowerOff = _cursor.getInt(_cursorIndexOfPowerOff);
                final int _tmpSilent;
                _tmpSilent = _cursor.getInt(_cursorIndexOfSilent);
                final long _tmpUpdateTime;
                // The single long read, matching the single long-width field the constructor
                // takes; every other column is read as a 32-bit int.
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final int _tmpNeedSnooze;
                _tmpNeedSnooze = _cursor.getInt(_cursorIndexOfNeedSnooze);
                final int _tmpSnoozeMinutes;
                _tmpSnoozeMinutes = _cursor.getInt(_cursorIndexOfSnoozeMinutes);
                final int _tmpLastWeekupMinutes;
                _tmpLastWeekupMinutes = _cursor.getInt(_cursorIndexOfLastWeekupMinutes);
                final int _tmpAlarmType;
                _tmpAlarmType = _cursor.getInt(_cursorIndexOfAlarmType);
                final int _tmpVolumeMode;
                _tmpVolumeMode = _cursor.getInt(_cursorIndexOfVolumeMode);
                final int _tmpAlarmId;
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final int _tmpSnoozeTimes;
                _tmpSnoozeTimes = _cursor.getInt(_cursorIndexOfSnoozeTimes);
                // The constructor is positional, so its arguments must follow the same 22-column
                // order as the insert binding; swapping two int columns here would compile and
                // silently mix fields.
                _result = new AlarmInstance(_tmpRowId,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinutes,_tmpVibrate,_tmpWeather,_tmpLabel,_tmpRingtone,_tmpAlarmState,_tmpIncVolume,_tmpPowerOff,_tmpSilent,_tmpUpdateTime,_tmpNeedSnooze,_tmpSnoozeMinutes,_tmpLastWeekupMinutes,_tmpAlarmType,_tmpVolumeMode,_tmpAlarmId,_tmpSnoozeTimes);
            } else {
                // An empty result is reported as null rather than an exception, so callers must
                // check before use.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, and both happen
            // even if a column lookup threw.
            _cursor.close();
            // Returns the query object to Room's pool for reuse by later queries with the same
            // argument count.
            _statement.release();
        }
    }

    /**
     * Returns every row in the order SQLite yields them, since the query has no ORDER BY; an empty
     * table gives an empty list, not null.
     */
    @Override
    public List<AlarmInstance> getAll() {
        final String _sql = "SELECT * FROM alarm_instances";
        // Zero arguments, because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
            final int _cursorIndexOfAlarmState = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_state");
            final int _cursorIndexOfIncVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "incvol");
            final int _cursorIndexOfPowerOff = CursorUtil.getColumnIndexOrThrow(_cursor, "poweroff");
            final int _cursorIndexOfSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "silent");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfNeedSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "need_snooze");
            final int _cursorIndexOfSnoozeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_minutes");
            final int _cursorIndexOfLastWeekupMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "last_weekup_minutes");
            final int _cursorIndexOfAlarmType = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_type");
            final int _cursorIndexOfVolumeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_mode");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
            final int _cursorIndexOfSnoozeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_times");
            // Pre-sizing with getCount counts the rows once up front so the list does not grow
            // while rows are added; e.g. 5 rows give a list of capacity 5.
            final List<AlarmInstance> _result = new ArrayList<AlarmInstance>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop stops after the last row.
            while (_cursor.moveToNext()) {
                final AlarmInstance _item;
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDay;
                _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                final int _tmpHour;
                _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                final int _tmpMinutes;
                _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                final int _tmpVibrate;
                _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                final String _tmpRingtone;
                _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
                final int _tmpAlarmState;
                _tmpAlarmState = _cursor.getInt(_cursorIndexOfAlarmState);
                final int _tmpIncVolume;
                _tmpIncVolume = _cursor.getInt(_cursorIndexOfIncVolume);
                final int _tmpPowerOff;
                _tmpPowerOff = _cursor.getInt(_cursorIndexOfPowerOff);
                final int _tmpSilent;
                _tmpSilent = _cursor.getInt(_cursorIndexOfSilent);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final int _tmpNeedSnooze;
                _tmpNeedSnooze = _cursor.getInt(_cursorIndexOfNeedSnooze);
                final int _tmpSnoozeMinutes;
                _tmpSnoozeMinutes = _cursor.getInt(_cursorIndexOfSnoozeMinutes);
                final int _tmpLastWeekupMinutes;
                _tmpLastWeekupMinutes = _cursor.getInt(_cursorIndexOfLastWeekupMinutes);
                final int _tmpAlarmType;
                _tmpAlarmType = _cursor.getInt(_cursorIndexOfAlarmType);
                final int _tmpVolumeMode;
                _tmpVolumeMode = _cursor.getInt(_cursorIndexOfVolumeMode);
                final int _tmpAlarmId;
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final int _tmpSnoozeTimes;
                _tmpSnoozeTimes = _cursor.getInt(_cursorIndexOfSnoozeTimes);
                // Each row becomes a separate object, built in the same argument order as in
                // getById.
                _item = new AlarmInstance(_tmpRowId,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinutes,_tmpVibrate,_tmpWeather,_tmpLabel,_tmpRingtone,_tmpAlarmState,_tmpIncVolume,_tmpPowerOff,_tmpSilent,_tmpUpdateTime,_tmpNeedSnooze,_tmpSnoozeMinutes,_tmpLastWeekupMinutes,_tmpAlarmType,_tmpVolumeMode,_tmpAlarmId,_tmpSnoozeTimes);
                _result.add(_item);
            }
            // The list is newly built on each call, so the caller may keep it after the cursor has
            // been closed.
            return _result;
        } finally {
            // Closed before release, as in getById, and on every path including a thrown lookup.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Rows whose `alarm_state` equals `state`.
     */
    @Override
    public List<AlarmInstance> getByParent(int state) {
        // One placeholder for the state value; rows are returned in whatever order SQLite yields
        // them.
        final String _sql = "SELECT * FROM alarm_instances WHERE alarm_instances.alarm_state = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int state is widened to long for binding; e.g. state 2 returns every row whose
        // alarm_state column holds 2, and an empty list if none do.
        _statement.bindLong(_argIndex, state);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
            final int _cursorIndexOfAlarmState = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_state");
            final int _cursorIndexOfIncVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "incvol");
            final int _cursorIndexOfPowerOff = CursorUtil.getColumnIndexOrThrow(_cursor, "poweroff");
            final int _cursorIndexOfSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "silent");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfNeedSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "need_snooze");
            final int _cursorIndexOfSnoozeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_minutes");
            final int _cursorIndexOfLastWeekupMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "last_weekup_minutes");
            final int _cursorIndexOfAlarmType = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_type");
            final int _cursorIndexOfVolumeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_mode");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
            final int _cursorIndexOfSnoozeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_times");
            // Sized from the matching row count, so a state with no rows gives an empty list of
            // capacity zero.
            final List<AlarmInstance> _result = new ArrayList<AlarmInstance>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AlarmInstance _item;
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDay;
                _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                final int _tmpHour;
                _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                final int _tmpMinutes;
                _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                final int _tmpVibrate;
                _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                final String _tmpRingtone;
                _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
                final int _tmpAlarmState;
                _tmpAlarmState = _cursor.getInt(_cursorIndexOfAlarmState);
                final int _tmpIncVolume;
                _tmpIncVolume = _cursor.getInt(_cursorIndexOfIncVolume);
                final int _tmpPowerOff;
                _tmpPowerOff = _cursor.getInt(_cursorIndexOfPowerOff);
                final int _tmpSilent;
                _tmpSilent = _cursor.getInt(_cursorIndexOfSilent);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final int _tmpNeedSnooze;
                _tmpNeedSnooze = _cursor.getInt(_cursorIndexOfNeedSnooze);
                final int _tmpSnoozeMinutes;
                _tmpSnoozeMinutes = _cursor.getInt(_cursorIndexOfSnoozeMinutes);
                final int _tmpLastWeekupMinutes;
                _tmpLastWeekupMinutes = _cursor.getInt(_cursorIndexOfLastWeekupMinutes);
                final int _tmpAlarmType;
                _tmpAlarmType = _cursor.getInt(_cursorIndexOfAlarmType);
                final int _tmpVolumeMode;
                _tmpVolumeMode = _cursor.getInt(_cursorIndexOfVolumeMode);
                final int _tmpAlarmId;
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final int _tmpSnoozeTimes;
                _tmpSnoozeTimes = _cursor.getInt(_cursorIndexOfSnoozeTimes);
                _item = new AlarmInstance(_tmpRowId,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinutes,_tmpVibrate,_tmpWeather,_tmpLabel,_tmpRingtone,_tmpAlarmState,_tmpIncVolume,_tmpPowerOff,_tmpSilent,_tmpUpdateTime,_tmpNeedSnooze,_tmpSnoozeMinutes,_tmpLastWeekupMinutes,_tmpAlarmType,_tmpVolumeMode,_tmpAlarmId,_tmpSnoozeTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row whose alarm_id equals parentId, in no set order; an empty list, never
     * null, when none match.
     */
    @Override
    public List<AlarmInstance> getChildren(int parentId) {
        // Filters on alarm_id, not on _id, so one parentId can match many rows; e.g. parentId 4
        // returns all rows whose alarm_id is 4.
        final String _sql = "SELECT * FROM alarm_instances WHERE alarm_instances.alarm_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
            final int _cursorIndexOfAlarmState = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_state");
            final int _cursorIndexOfIncVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "incvol");
            final int _cursorIndexOfPowerOff = CursorUtil.getColumnIndexOrThrow(_cursor, "poweroff");
            final int _cursorIndexOfSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "silent");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfNeedSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "need_snooze");
            final int _cursorIndexOfSnoozeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_minutes");
            final int _cursorIndexOfLastWeekupMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "last_weekup_minutes");
            final int _cursorIndexOfAlarmType = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_type");
            final int _cursorIndexOfVolumeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_mode");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
            final int _cursorIndexOfSnoozeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_times");
            // The same row-to-object loop as the other list readers; only the WHERE clause differs
            // between them.
            final List<AlarmInstance> _result = new ArrayList<AlarmInstance>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AlarmInstance _item;
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDay;
                _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                final int _tmpHour;
                _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                final int _tmpMinutes;
                _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                final int _tmpVibrate;
                _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                final String _tmpRingtone;
                _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
                final int _tmpAlarmState;
                _tmpAlarmState = _cursor.getInt(_cursorIndexOfAlarmState);
                final int _tmpIncVolume;
                _tmpIncVolume = _cursor.getInt(_cursorIndexOfIncVolume);
                final int _tmpPowerOff;
                _tmpPowerOff = _cursor.getInt(_cursorIndexOfPowerOff);
                final int _tmpSilent;
                _tmpSilent = _cursor.getInt(_cursorIndexOfSilent);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final int _tmpNeedSnooze;
                _tmpNeedSnooze = _cursor.getInt(_cursorIndexOfNeedSnooze);
                final int _tmpSnoozeMinutes;
                _tmpSnoozeMinutes = _cursor.getInt(_cursorIndexOfSnoozeMinutes);
                final int _tmpLastWeekupMinutes;
                _tmpLastWeekupMinutes = _cursor.getInt(_cursorIndexOfLastWeekupMinutes);
                final int _tmpAlarmType;
                _tmpAlarmType = _cursor.getInt(_cursorIndexOfAlarmType);
                final int _tmpVolumeMode;
                _tmpVolumeMode = _cursor.getInt(_cursorIndexOfVolumeMode);
                final int _tmpAlarmId;
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final int _tmpSnoozeTimes;
                _tmpSnoozeTimes = _cursor.getInt(_cursorIndexOfSnoozeTimes);
                _item = new AlarmInstance(_tmpRowId,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinutes,_tmpVibrate,_tmpWeather,_tmpLabel,_tmpRingtone,_tmpAlarmState,_tmpIncVolume,_tmpPowerOff,_tmpSilent,_tmpUpdateTime,_tmpNeedSnooze,_tmpSnoozeMinutes,_tmpLastWeekupMinutes,_tmpAlarmType,_tmpVolumeMode,_tmpAlarmId,_tmpSnoozeTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The only reader with a set order: every row, newest row id first.
     */
    @Override
    public List<AlarmInstance> getAllSorted() {
        // Descending on _id, so for ids 3, 7 and 5 the list comes back as 7, 5, 3; an empty table
        // still returns an empty list.
        final String _sql = "SELECT * FROM alarm_instances ORDER BY alarm_instances._id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
            final int _cursorIndexOfAlarmState = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_state");
            final int _cursorIndexOfIncVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "incvol");
            final int _cursorIndexOfPowerOff = CursorUtil.getColumnIndexOrThrow(_cursor, "poweroff");
            final int _cursorIndexOfSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "silent");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfNeedSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "need_snooze");
            final int _cursorIndexOfSnoozeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_minutes");
            final int _cursorIndexOfLastWeekupMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "last_weekup_minutes");
            final int _cursorIndexOfAlarmType = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_type");
            final int _cursorIndexOfVolumeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_mode");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
            final int _cursorIndexOfSnoozeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze_times");
            // Rows are added in cursor order, so the list keeps the descending _id order from the
            // SQL.
            final List<AlarmInstance> _result = new ArrayList<AlarmInstance>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AlarmInstance _item;
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDay;
                _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                final int _tmpHour;
                _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                final int _tmpMinutes;
                _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                final int _tmpVibrate;
                _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                final int _tmpWeather;
                _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                final String _tmpRingtone;
                _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
                final int _tmpAlarmState;
                _tmpAlarmState = _cursor.getInt(_cursorIndexOfAlarmState);
                final int _tmpIncVolume;
                _tmpIncVolume = _cursor.getInt(_cursorIndexOfIncVolume);
                final int _tmpPowerOff;
                _tmpPowerOff = _cursor.getInt(_cursorIndexOfPowerOff);
                final int _tmpSilent;
                _tmpSilent = _cursor.getInt(_cursorIndexOfSilent);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final int _tmpNeedSnooze;
                _tmpNeedSnooze = _cursor.getInt(_cursorIndexOfNeedSnooze);
                final int _tmpSnoozeMinutes;
                _tmpSnoozeMinutes = _cursor.getInt(_cursorIndexOfSnoozeMinutes);
                final int _tmpLastWeekupMinutes;
                _tmpLastWeekupMinutes = _cursor.getInt(_cursorIndexOfLastWeekupMinutes);
                final int _tmpAlarmType;
                _tmpAlarmType = _cursor.getInt(_cursorIndexOfAlarmType);
                final int _tmpVolumeMode;
                _tmpVolumeMode = _cursor.getInt(_cursorIndexOfVolumeMode);
                final int _tmpAlarmId;
                _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                final int _tmpSnoozeTimes;
                _tmpSnoozeTimes = _cursor.getInt(_cursorIndexOfSnoozeTimes);
                // Built with the same positional argument order as every other reader, so a schema
                // change must update all five of these calls together.
                _item = new AlarmInstance(_tmpRowId,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinutes,_tmpVibrate,_tmpWeather,_tmpLabel,_tmpRingtone,_tmpAlarmState,_tmpIncVolume,_tmpPowerOff,_tmpSilent,_tmpUpdateTime,_tmpNeedSnooze,_tmpSnoozeMinutes,_tmpLastWeekupMinutes,_tmpAlarmType,_tmpVolumeMode,_tmpAlarmId,_tmpSnoozeTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and releasing in finally keeps the cursor and the pooled query from leaking
            // when a column lookup or row read throws.
            _cursor.close();
            _statement.release();
        }
    }
}
