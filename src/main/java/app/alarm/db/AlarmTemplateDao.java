/*
 * Maps Alarm objects to and from the alarm_templates SQLite table through Room. The constructor
 * builds three entity adapters and two shared delete statements once, all tied to the RoomDatabase
 * passed in. Every write method runs its statement inside a transaction that commits only when
 * setTransactionSuccessful is reached before endTransaction, so an exception rolls the write back.
 * getAll, getById and query acquire a pooled RoomSQLiteQuery, map each row's 29 columns into an
 * Alarm by column name, then close the cursor and release the query in finally. observeAlarms uses
 * the same row mapping inside a Flow that reruns whenever Room reports a change to
 * alarm_templates.
 */
package app.alarm.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.motorola.cn.deskclock.alarmclock.database.Alarm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements AlarmDao over one RoomDatabase; the adapters and statements built in the constructor
 * are reused by every call on this instance, so create one per database handle.
 */
public final class AlarmTemplateDao implements AlarmDao {
    /**
     * Database handle shared by all adapters, statements and queries below; it is also reached
     * from the observeAlarms callable through getDatabase.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter whose statement uses OR REPLACE, used by insert.
     */
    private final EntityInsertionAdapter<Alarm> __insertionAdapterOfAlarm;
    /**
     * Insert adapter with the same bindings but OR ABORT, used by updateAlarms, so a conflict
     * throws instead of overwriting.
     */
    private final EntityInsertionAdapter<Alarm> __abortInsertionAdapterOfAlarm;
    /**
     * Update adapter keyed on _id, used by update.
     */
    private final EntityDeletionOrUpdateAdapter<Alarm> __updateAdapterOfAlarm;
    /**
     * Compiled once and reused by deleteById through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAlarmById;
    /**
     * Prepared here but not called by any method in this class.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllAlarms;

    public AlarmTemplateDao(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Each adapter overrides bind and createQuery; Room compiles the query and calls bind once
        // per entity before executing it.
        this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Alarm alarm) {
                // Bind indexes are 1-based and must follow the column list in createQuery: index 1
                // is _id and index 29 is snooze_times, so adding or moving a column means changing
                // both places together.
                statement.bindLong(1, alarm.id);
                statement.bindLong(2, alarm.hour);
                statement.bindLong(3, alarm.minutes);
                statement.bindLong(4, alarm.daysOfWeek);
                statement.bindLong(5, alarm.enabled);
                statement.bindLong(6, alarm.vibrate);
                statement.bindLong(7, alarm.weather);
                String label = alarm.label;
                // label, ringtone and shift_system_data are the only String fields; a null value
                // is stored as SQL NULL through bindNull, while every other field is bound as a
                // long.
                if (label == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, label);
                }
                String ringtone = alarm.ringtone;
                if (ringtone == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, ringtone);
                }
                statement.bindLong(10, alarm.deleteAfterUse);
                statement.bindLong(11, alarm.incVol);
                statement.bindLong(12, alarm.powerOff);
                statement.bindLong(13, alarm.holidays);
                statement.bindLong(14, alarm.silent);
                // update_time, creation_date and specific_date are read back with getLong, while
                // the other numeric columns are read with getInt.
                statement.bindLong(15, alarm.updateTime);
                statement.bindLong(16, alarm.needSnooze);
                statement.bindLong(17, alarm.snoozeMinutes);
                statement.bindLong(18, alarm.lastWeekupHour);
                statement.bindLong(19, alarm.lastWeekupMinutes);
                statement.bindLong(20, alarm.volumeMode);
                statement.bindLong(21, alarm.alarmType);
                statement.bindLong(22, alarm.repeatType);
                String shiftSystemData = alarm.shiftSystemData;
                if (shiftSystemData == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, shiftSystemData);
                }
                statement.bindLong(24, alarm.isHolidayEnableV2);
                statement.bindLong(25, alarm.creationDate);
                statement.bindLong(26, alarm.specificDate);
                statement.bindLong(27, alarm.singleDayOffType);
                statement.bindLong(28, alarm.oneOrTwoDaysOffType);
                statement.bindLong(29, alarm.snoozeTimes);
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any row that conflicts on a unique constraint and
                // then insert the new one, so inserting an Alarm whose id already exists
                // overwrites that row instead of failing.
                return "INSERT OR REPLACE INTO `alarm_templates` (`_id`,`hour`,`minutes`,`daysofweek`,`enabled`,`vibrate`,`weather`,`label`,`ringtone`,`delete_after_use`,`incvol`,`poweroff`,`holidays`,`silent`,`update_time`,`need_snooze`,`snooze_minutes`,`last_weekup_hour`,`last_weekup_minutes`,`volume_mode`,`alarm_type`,`repeat_type`,`shift_system_data`,`is_holiday_enable_v2`,`creation_date`,`specific_date`,`single_day_off_type`,`one_or_two_days_off_type`,`snooze_times`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds exactly like the replace adapter; only the conflict clause in createQuery differs.
        this.__abortInsertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Alarm alarm) {
                statement.bindLong(1, alarm.id);
                statement.bindLong(2, alarm.hour);
                statement.bindLong(3, alarm.minutes);
                statement.bindLong(4, alarm.daysOfWeek);
                statement.bindLong(5, alarm.enabled);
                statement.bindLong(6, alarm.vibrate);
                statement.bindLong(7, alarm.weather);
                String label = alarm.label;
                if (label == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, label);
                }
                String ringtone = alarm.ringtone;
                if (ringtone == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, ringtone);
                }
                statement.bindLong(10, alarm.deleteAfterUse);
                statement.bindLong(11, alarm.incVol);
                statement.bindLong(12, alarm.powerOff);
                statement.bindLong(13, alarm.holidays);
                statement.bindLong(14, alarm.silent);
                statement.bindLong(15, alarm.updateTime);
                statement.bindLong(16, alarm.needSnooze);
                statement.bindLong(17, alarm.snoozeMinutes);
                statement.bindLong(18, alarm.lastWeekupHour);
                statement.bindLong(19, alarm.lastWeekupMinutes);
                statement.bindLong(20, alarm.volumeMode);
                statement.bindLong(21, alarm.alarmType);
                statement.bindLong(22, alarm.repeatType);
                String shiftSystemData = alarm.shiftSystemData;
                if (shiftSystemData == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, shiftSystemData);
                }
                statement.bindLong(24, alarm.isHolidayEnableV2);
                statement.bindLong(25, alarm.creationDate);
                statement.bindLong(26, alarm.specificDate);
                statement.bindLong(27, alarm.singleDayOffType);
                statement.bindLong(28, alarm.oneOrTwoDaysOffType);
                statement.bindLong(29, alarm.snoozeTimes);
            }

            @Override
            public String createQuery() {
                // With OR ABORT a conflicting row makes SQLite raise a constraint error, which
                // surfaces on Android as SQLiteConstraintException and undoes the statement.
                return "INSERT OR ABORT INTO `alarm_templates` (`_id`,`hour`,`minutes`,`daysofweek`,`enabled`,`vibrate`,`weather`,`label`,`ringtone`,`delete_after_use`,`incvol`,`poweroff`,`holidays`,`silent`,`update_time`,`need_snooze`,`snooze_minutes`,`last_weekup_hour`,`last_weekup_minutes`,`volume_mode`,`alarm_type`,`repeat_type`,`shift_system_data`,`is_holiday_enable_v2`,`creation_date`,`specific_date`,`single_day_off_type`,`one_or_two_days_off_type`,`snooze_times`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__updateAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Alarm alarm) {
                // Indexes 1 to 29 set every column, including _id to its own value, and index 30
                // selects the row; an Alarm with id 5 binds 5 at both index 1 and index 30.
                statement.bindLong(1, alarm.id);
                statement.bindLong(2, alarm.hour);
                statement.bindLong(3, alarm.minutes);
                statement.bindLong(4, alarm.daysOfWeek);
                statement.bindLong(5, alarm.enabled);
                statement.bindLong(6, alarm.vibrate);
                statement.bindLong(7, alarm.weather);
                String label = alarm.label;
                if (label == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, label);
                }
                String ringtone = alarm.ringtone;
                if (ringtone == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, ringtone);
                }
                statement.bindLong(10, alarm.deleteAfterUse);
                statement.bindLong(11, alarm.incVol);
                statement.bindLong(12, alarm.powerOff);
                statement.bindLong(13, alarm.holidays);
                statement.bindLong(14, alarm.silent);
                statement.bindLong(15, alarm.updateTime);
                statement.bindLong(16, alarm.needSnooze);
                statement.bindLong(17, alarm.snoozeMinutes);
                statement.bindLong(18, alarm.lastWeekupHour);
                statement.bindLong(19, alarm.lastWeekupMinutes);
                statement.bindLong(20, alarm.volumeMode);
                statement.bindLong(21, alarm.alarmType);
                statement.bindLong(22, alarm.repeatType);
                String shiftSystemData = alarm.shiftSystemData;
                if (shiftSystemData == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, shiftSystemData);
                }
                statement.bindLong(24, alarm.isHolidayEnableV2);
                statement.bindLong(25, alarm.creationDate);
                statement.bindLong(26, alarm.specificDate);
                statement.bindLong(27, alarm.singleDayOffType);
                statement.bindLong(28, alarm.oneOrTwoDaysOffType);
                statement.bindLong(29, alarm.snoozeTimes);
                // WHERE `_id` = ?
                statement.bindLong(30, alarm.id);
            }

            @Override
            public String createQuery() {
                // The column list after SET must stay in the same order as bind indexes 1 to 29;
                // the final placeholder belongs to WHERE.
                return "UPDATE OR ABORT `alarm_templates` SET `_id` = ?,`hour` = ?,`minutes` = ?,`daysofweek` = ?,`enabled` = ?,`vibrate` = ?,`weather` = ?,`label` = ?,`ringtone` = ?,`delete_after_use` = ?,`incvol` = ?,`poweroff` = ?,`holidays` = ?,`silent` = ?,`update_time` = ?,`need_snooze` = ?,`snooze_minutes` = ?,`last_weekup_hour` = ?,`last_weekup_minutes` = ?,`volume_mode` = ?,`alarm_type` = ?,`repeat_type` = ?,`shift_system_data` = ?,`is_holiday_enable_v2` = ?,`creation_date` = ?,`specific_date` = ?,`single_day_off_type` = ?,`one_or_two_days_off_type` = ?,`snooze_times` = ? WHERE `_id` = ?";
            }
        };
        this.__preparedStmtOfDeleteAlarmById = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Its single placeholder is bound with the id in deleteById.
                return "DELETE FROM alarm_templates WHERE alarm_templates._id = ?";
            }
        };
        this.__preparedStmtOfDeleteAllAlarms = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM alarm_templates";
            }
        };
    }

    /**
     * Static accessor used by the anonymous Callable in observeAlarms to reach the private
     * database field of the enclosing instance.
     */
    static RoomDatabase getDatabase(AlarmTemplateDao dao) {
        return dao.__db;
    }

    // Inserts the alarm, replacing any row with the same _id
    @Override
    public void insert(Alarm alarm) {
        // Room check that throws if this blocking call is made on a thread that holds a
        // transaction opened from a coroutine, where blocking could deadlock.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Takes one Alarm; a constraint failure other than one REPLACE resolves propagates as
            // an exception and the finally block ends the transaction without committing.
            this.__insertionAdapterOfAlarm.insert(alarm);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Updates the stored row with the same _id
    @Override
    public void update(Alarm alarm) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is ignored here; an Alarm whose id
            // matches no row changes nothing and raises no error.
            this.__updateAdapterOfAlarm.handle(alarm);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Flow<List<Alarm>> observeAlarms() {
        // Zero bind arguments; the query object is kept for the Flow's whole lifetime because the
        // callable reruns it on every emission.
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM alarm_templates", 0);
        Callable<List<Alarm>> callable = new Callable<List<Alarm>>() {
            @Override // java.util.concurrent.Callable
            public List<Alarm> call() {
                AlarmTemplateDao alarmTemplateDao = AlarmTemplateDao.this;
                // Runs on whatever thread the Flow collector uses; false means the cursor is not
                // copied into memory before mapping.
                Cursor cursor = DBUtil.query(AlarmTemplateDao.getDatabase(alarmTemplateDao), roomSQLiteQuery, false, null);
                try {
                    // Column indexes are resolved by name once per run, before the row loop; a
                    // missing column throws IllegalArgumentException instead of silently reading
                    // the wrong data.
                    int columnIndexOrThrow86 = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int columnIndexOrThrow87 = CursorUtil.getColumnIndexOrThrow(cursor, "hour");
                    int columnIndexOrThrow88 = CursorUtil.getColumnIndexOrThrow(cursor, "minutes");
                    int columnIndexOrThrow89 = CursorUtil.getColumnIndexOrThrow(cursor, "daysofweek");
                    int columnIndexOrThrow90 = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                    int columnIndexOrThrow91 = CursorUtil.getColumnIndexOrThrow(cursor, "vibrate");
                    int columnIndexOrThrow92 = CursorUtil.getColumnIndexOrThrow(cursor, "weather");
                    int columnIndexOrThrow93 = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int columnIndexOrThrow94 = CursorUtil.getColumnIndexOrThrow(cursor, "ringtone");
                    int columnIndexOrThrow95 = CursorUtil.getColumnIndexOrThrow(cursor, "delete_after_use");
                    int columnIndexOrThrow96 = CursorUtil.getColumnIndexOrThrow(cursor, "incvol");
                    int columnIndexOrThrow97 = CursorUtil.getColumnIndexOrThrow(cursor, "poweroff");
                    int columnIndexOrThrow98 = CursorUtil.getColumnIndexOrThrow(cursor, "holidays");
                    int columnIndexOrThrow99 = CursorUtil.getColumnIndexOrThrow(cursor, "silent");
                    int columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
                    int columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(cursor, "need_snooze");
                    int columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(cursor, "snooze_minutes");
                    int columnIndexOrThrow80 = CursorUtil.getColumnIndexOrThrow(cursor, "last_weekup_hour");
                    int columnIndexOrThrow81 = CursorUtil.getColumnIndexOrThrow(cursor, "last_weekup_minutes");
                    int columnIndexOrThrow82 = CursorUtil.getColumnIndexOrThrow(cursor, "volume_mode");
                    int columnIndexOrThrow83 = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_type");
                    int columnIndexOrThrow84 = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_type");
                    int columnIndexOrThrow85 = CursorUtil.getColumnIndexOrThrow(cursor, "shift_system_data");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "is_holiday_enable_v2");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "creation_date");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "specific_date");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "single_day_off_type");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "one_or_two_days_off_type");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "snooze_times");
                    // Sized from the row count; an empty table yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Argument order must match the Alarm constructor: 7 ints, label,
                        // ringtone, 5 ints, update_time as long, 7 ints, shift_system_data, 1 int,
                        // two longs, 3 ints. A NULL in an int column reads as 0 on Android
                        // cursors.
                        arrayList.add(new Alarm(cursor.getInt(columnIndexOrThrow86), cursor.getInt(columnIndexOrThrow87), cursor.getInt(columnIndexOrThrow88), cursor.getInt(columnIndexOrThrow89), cursor.getInt(columnIndexOrThrow90), cursor.getInt(columnIndexOrThrow91), cursor.getInt(columnIndexOrThrow92), cursor.getString(columnIndexOrThrow93), cursor.getString(columnIndexOrThrow94), cursor.getInt(columnIndexOrThrow95), cursor.getInt(columnIndexOrThrow96), cursor.getInt(columnIndexOrThrow97), cursor.getInt(columnIndexOrThrow98), cursor.getInt(columnIndexOrThrow99), cursor.getLong(columnIndexOrThrow77), cursor.getInt(columnIndexOrThrow78), cursor.getInt(columnIndexOrThrow79), cursor.getInt(columnIndexOrThrow80), cursor.getInt(columnIndexOrThrow81), cursor.getInt(columnIndexOrThrow82), cursor.getInt(columnIndexOrThrow83), cursor.getInt(columnIndexOrThrow84), cursor.getString(columnIndexOrThrow85), cursor.getInt(columnIndexOrThrow14), cursor.getLong(columnIndexOrThrow15), cursor.getLong(columnIndexOrThrow16), cursor.getInt(columnIndexOrThrow17), cursor.getInt(columnIndexOrThrow18), cursor.getInt(columnIndexOrThrow19)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed after each run, but the query object stays open so the
                    // next invalidation can reuse it.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is returned only when the callable is garbage collected,
                // because the Flow may run the callable many times.
                roomSQLiteQuery.release();
            }
        };

        // false marks the query as not needing a transaction; Room re-invokes the callable and
        // emits a new list each time alarm_templates is invalidated by a write.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"alarm_templates"}, callable);
    }

    // Inserts all alarms, aborting on conflict
    @Override
    public void updateAlarms(List<Alarm> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All rows go into one transaction; if any Alarm hits a conflict the exception skips
            // setTransactionSuccessful, so endTransaction rolls back rows already inserted from
            // the same list.
            this.__abortInsertionAdapterOfAlarm.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Deletes the alarms with the given ids
    @Override
    public void deleteAlarms(List<Integer> list) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL is built on each call because the number of placeholders depends on the list
        // size; for ids [3, 7] it becomes "... _id in (?,?)" with 3 bound at index 1 and 7 at
        // index 2.
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM alarm_templates WHERE alarm_templates._id in (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        // This statement is compiled for this call only and is not one of the shared statements.
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        int i = 1;
        Iterator<Integer> it = list.iterator();
        while (it.hasNext()) {
            Integer next = it.next();
            // A null entry binds NULL, and _id IN (NULL) matches no row, so that entry deletes
            // nothing while the others still apply.
            if (next == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, next.intValue());
            }
            i++;
        }
        // Binding happens before the transaction opens; only the execution itself is inside it.
        this.__db.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteById(int id) {
        this.__db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; the release in finally returns it so the next
        // deleteById can reuse it, even if execution throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAlarmById.acquire();
        acquire.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            // Deleting an id that does not exist affects zero rows and is not an error.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAlarmById.release(acquire);
        }
    }

    @Override
    public List<Alarm> getAll() {
        // The pooled query is acquired before the thread check, and the release in finally still
        // runs if the check or query throws.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM alarm_templates", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "hour");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "daysofweek");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "enabled");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "vibrate");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "weather");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "label");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "ringtone");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "delete_after_use");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "incvol");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "poweroff");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "holidays");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "silent");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "need_snooze");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "snooze_minutes");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "last_weekup_hour");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "last_weekup_minutes");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "volume_mode");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "alarm_type");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "repeat_type");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "shift_system_data");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "is_holiday_enable_v2");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "creation_date");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "specific_date");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "single_day_off_type");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "one_or_two_days_off_type");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "snooze_times");
            // Alias for the update_time column index, read below with getLong.
            int i = columnIndexOrThrow15;
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new Alarm(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12), query.getInt(columnIndexOrThrow13), query.getInt(columnIndexOrThrow14), query.getLong(i), query.getInt(columnIndexOrThrow16), query.getInt(columnIndexOrThrow17), query.getInt(columnIndexOrThrow18), query.getInt(columnIndexOrThrow19), query.getInt(columnIndexOrThrow20), query.getInt(columnIndexOrThrow21), query.getInt(columnIndexOrThrow22), query.getString(columnIndexOrThrow23), query.getInt(columnIndexOrThrow24), query.getLong(columnIndexOrThrow25), query.getLong(columnIndexOrThrow26), query.getInt(columnIndexOrThrow27), query.getInt(columnIndexOrThrow28), query.getInt(columnIndexOrThrow29)));
            }
            // Rows come back in SQLite's default order since the query has no ORDER BY.
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public Alarm getById(int id) {
        Alarm alarm;
        // One bind argument, filled with the requested id before the query runs.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM alarm_templates WHERE alarm_templates._id = ?", 1);
        acquire.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "hour");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "daysofweek");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "enabled");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "vibrate");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "weather");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "label");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "ringtone");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "delete_after_use");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "incvol");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "poweroff");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "holidays");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "silent");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "need_snooze");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "snooze_minutes");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "last_weekup_hour");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "last_weekup_minutes");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "volume_mode");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "alarm_type");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "repeat_type");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "shift_system_data");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "is_holiday_enable_v2");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "creation_date");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "specific_date");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "single_day_off_type");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "one_or_two_days_off_type");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "snooze_times");
            // Only the first row is read; a missing id leaves the cursor empty and the method
            // returns null instead of throwing.
            if (query.moveToFirst()) {
                alarm = new Alarm(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5),
                        query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10),
                        query.getInt(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12), query.getInt(columnIndexOrThrow13), query.getInt(columnIndexOrThrow14), query.getLong(columnIndexOrThrow15),
                        query.getInt(columnIndexOrThrow16), query.getInt(columnIndexOrThrow17), query.getInt(columnIndexOrThrow18), query.getInt(columnIndexOrThrow19), query.getInt(columnIndexOrThrow20),
                        query.getInt(columnIndexOrThrow21), query.getInt(columnIndexOrThrow22), query.getString(columnIndexOrThrow23), query.getInt(columnIndexOrThrow24), query.getLong(columnIndexOrThrow25), query.getLong(columnIndexOrThrow26),
                        query.getInt(columnIndexOrThrow27), query.getInt(columnIndexOrThrow28), query.getInt(columnIndexOrThrow29));
            } else {
                alarm = null;
            }
            return alarm;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<Alarm> query(int hour, int minutes, int daysOfWeek, String label, int vibrate, String ringtone) {
        // All six values must match exactly for a row to be returned; the 6 tells the pool how
        // many bind slots to reserve.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM alarm_templates WHERE alarm_templates.hour = ? AND alarm_templates.minutes = ? AND alarm_templates.daysofweek = ? AND alarm_templates.label = ? AND alarm_templates.vibrate = ? AND alarm_templates.ringtone = ?", 6);
        acquire.bindLong(1, hour);
        acquire.bindLong(2, minutes);
        acquire.bindLong(3, daysOfWeek);
        // label and ringtone are bound as NULL when null, the same way the adapters store null
        // strings.
        if (label == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, label);
        }
        acquire.bindLong(5, vibrate);
        if (ringtone == null) {
            acquire.bindNull(6);
        } else {
            acquire.bindString(6, ringtone);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "hour");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "minutes");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "daysofweek");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "enabled");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "vibrate");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "weather");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "label");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "ringtone");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "delete_after_use");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "incvol");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "poweroff");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "holidays");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "silent");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "need_snooze");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "snooze_minutes");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "last_weekup_hour");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "last_weekup_minutes");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "volume_mode");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "alarm_type");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "repeat_type");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "shift_system_data");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "is_holiday_enable_v2");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "creation_date");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "specific_date");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "single_day_off_type");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "one_or_two_days_off_type");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "snooze_times");
            // Alias for the update_time column index, read below with getLong.
            int i = columnIndexOrThrow15;
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new Alarm(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12), query.getInt(columnIndexOrThrow13), query.getInt(columnIndexOrThrow14), query.getLong(i), query.getInt(columnIndexOrThrow16), query.getInt(columnIndexOrThrow17), query.getInt(columnIndexOrThrow18), query.getInt(columnIndexOrThrow19), query.getInt(columnIndexOrThrow20), query.getInt(columnIndexOrThrow21), query.getInt(columnIndexOrThrow22), query.getString(columnIndexOrThrow23), query.getInt(columnIndexOrThrow24), query.getLong(columnIndexOrThrow25), query.getLong(columnIndexOrThrow26), query.getInt(columnIndexOrThrow27), query.getInt(columnIndexOrThrow28), query.getInt(columnIndexOrThrow29)));
            }
            // Returns every matching template as a new list, empty when none match.
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // Returns the highest _id, or 0 when the table is empty
    @Override
    public int count() {
        // Only _id is selected, and ordering it descending puts the largest value in the first
        // row, for example ids 2, 9, 4 give 9.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT alarm_templates._id FROM alarm_templates ORDER BY _id DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        int i = 0;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                // Index 0 is the only column in the result, so no name lookup is needed.
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
