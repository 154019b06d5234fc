/*
 * Declares a four-table alarm database at schema version 4: it creates and drops the tables,
 * checks an existing file against the expected columns, and hands out lazily built data-access
 * objects. The open helper built in createOpenHelper drives the lifecycle. It calls
 * createAllTables on a new file, onPreMigrate and onValidateSchema around migrations,
 * dropAllTables on a destructive migration, and onOpen once the file is ready. The same four table
 * names recur in creation, dropping, validation, the invalidation tracker and clearAllTables, so
 * adding or renaming a table means editing every one of those places.
 */
package com.motorola.cn.deskclock.alarmclock.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import app.alarm.db.AlarmDao;
import app.alarm.db.AlarmInstanceDaoImpl;
import app.alarm.db.AlarmTemplateDao;
import app.alarm.db.ConfigDao;
import app.alarm.db.HistoryDao;
import app.alarm.db.HistoryDaoImpl;
import app.alarm.db.ItemDao;
import app.alarm.db.ModeDaoImpl;

/**
 * Concrete database whose four DAO getters share the monitor of this instance and cache each DAO
 * in its own field, so every caller of a getter sees one shared object per database.
 */
public final class AlarmClockDataBase_Impl extends AlarmClockDataBase {
    /**
     * Volatile so the unlocked first read in each getter sees a DAO fully built by another thread;
     * without it the double-checked locking below could publish a half-constructed object.
     */
    private volatile ConfigDao configDao;
    private volatile ItemDao itemDao;
    private volatile HistoryDao historyDao;
    private volatile AlarmDao alarmDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 4 passed to the delegate is the schema version the file is opened at. The two hash
        // strings passed after the delegate are checked against the one stored in
        // room_master_table to tell whether the file's schema matches this code.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Column defaults here must match the defaults listed in onValidateSchema. For
                // example, poweroff defaults to 1 in this table but to 0 in alarm_instances, and
                // changing either in one place only makes validation reject the table.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `alarm_templates` (`_id` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `daysofweek` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `vibrate` INTEGER NOT NULL, `weather` INTEGER NOT NULL, `label` TEXT DEFAULT null, `ringtone` TEXT, `delete_after_use` INTEGER NOT NULL DEFAULT 0, `incvol` INTEGER NOT NULL DEFAULT 0, `poweroff` INTEGER NOT NULL DEFAULT 1, `holidays` INTEGER NOT NULL DEFAULT 0, `silent` INTEGER NOT NULL DEFAULT 0, `update_time` INTEGER NOT NULL DEFAULT 0, `need_snooze` INTEGER NOT NULL, `snooze_minutes` INTEGER NOT NULL DEFAULT 5, `last_weekup_hour` INTEGER NOT NULL, `last_weekup_minutes` INTEGER NOT NULL, `volume_mode` INTEGER NOT NULL DEFAULT 0, `alarm_type` INTEGER NOT NULL, `repeat_type` INTEGER NOT NULL DEFAULT 0, `shift_system_data` TEXT, `is_holiday_enable_v2` INTEGER NOT NULL, `creation_date` INTEGER NOT NULL, `specific_date` INTEGER NOT NULL, `single_day_off_type` INTEGER NOT NULL DEFAULT 0, `one_or_two_days_off_type` INTEGER NOT NULL DEFAULT 0, `snooze_times` INTEGER NOT NULL DEFAULT 5, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `alarm_instances` (`_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `vibrate` INTEGER NOT NULL, `weather` INTEGER NOT NULL, `label` TEXT NOT NULL, `ringtone` TEXT NOT NULL, `alarm_state` INTEGER NOT NULL, `incvol` INTEGER NOT NULL DEFAULT 0, `poweroff` INTEGER NOT NULL DEFAULT 0, `silent` INTEGER NOT NULL DEFAULT 0, `update_time` INTEGER NOT NULL DEFAULT 0, `need_snooze` INTEGER NOT NULL, `snooze_minutes` INTEGER NOT NULL DEFAULT 5, `last_weekup_minutes` INTEGER NOT NULL, `alarm_type` INTEGER NOT NULL, `volume_mode` INTEGER NOT NULL DEFAULT 0, `alarm_id` INTEGER NOT NULL, `snooze_times` INTEGER NOT NULL DEFAULT 5, PRIMARY KEY(`_id`))");
                // hisrecord and mode use AUTOINCREMENT keys, so SQLite assigns their ids. The two
                // alarm tables use a plain INTEGER primary key that callers supply.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `hisrecord` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `title` TEXT NOT NULL, `info` TEXT NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `mode` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `image` INTEGER NOT NULL, `time` TEXT NOT NULL, `isShowTime` INTEGER NOT NULL, `anim` TEXT NOT NULL, `animDark` TEXT NOT NULL, `order` INTEGER NOT NULL, `unique` INTEGER, `text1` TEXT, `text2` TEXT, `text3` TEXT, `text4` TEXT)");
                // Bookkeeping table holding the schema identity hash, which later opens compare to
                // decide whether the file still matches this schema.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, so re-running creation
                // overwrites the hash instead of adding a second row.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '632cf5526e77139ed8d9510bc2f24f62')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the four entity tables are dropped. room_master_table stays and is
                // rewritten when createAllTables runs next.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `alarm_templates`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `alarm_instances`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `hisrecord`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `mode`");
                // mCallbacks can be null when no callbacks were registered, so every loop over it
                // is guarded. Callbacks hear about the destructive migration only after the drops
                // have run.
                if (AlarmClockDataBase_Impl.this.mCallbacks != null) {
                    int size = AlarmClockDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AlarmClockDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Forwards the first-time creation event to each registered callback in
                // registration order, after the tables already exist.
                if (AlarmClockDataBase_Impl.this.mCallbacks != null) {
                    int size = AlarmClockDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AlarmClockDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database must be stored before the tracker is initialised and before
                // callbacks run, so that callbacks issuing queries through this instance find it
                // open.
                AlarmClockDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                // Sets up change tracking on the connection for the tables listed in
                // createInvalidationTracker. Skipping it would leave observers of those tables
                // without change notifications.
                AlarmClockDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AlarmClockDataBase_Impl.this.mCallbacks != null) {
                    int size = AlarmClockDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AlarmClockDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // Nothing needs restoring after a migration, because no FTS tables are declared here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS synchronisation triggers before migration steps run. With no FTS
                // tables declared, this typically finds nothing to drop.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Builds, table by table, what each table should look like and compares it with
                // what TableInfo.read finds in the file. The check stops at the first table that
                // differs and returns its expected and found descriptions. The map capacity equals
                // the column count, 29 here.
                HashMap hashMap = new HashMap(29);
                // Column arguments are name, SQL type, not-null flag, primary-key position (1 for
                // _id, 0 for all other columns), default value text, and a trailing 1 on every
                // column.
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, 1));
                hashMap.put("minutes", new TableInfo.Column("minutes", "INTEGER", true, 0, null, 1));
                hashMap.put("daysofweek", new TableInfo.Column("daysofweek", "INTEGER", true, 0, null, 1));
                hashMap.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                hashMap.put("vibrate", new TableInfo.Column("vibrate", "INTEGER", true, 0, null, 1));
                hashMap.put("weather", new TableInfo.Column("weather", "INTEGER", true, 0, null, 1));
                // The expected default is the text "null", because the table declares DEFAULT null
                // and the default is compared as its SQL text. A Java null here would not match
                // that column.
                hashMap.put("label", new TableInfo.Column("label", "TEXT", false, 0, "null", 1));
                hashMap.put("ringtone", new TableInfo.Column("ringtone", "TEXT", false, 0, null, 1));
                hashMap.put("delete_after_use", new TableInfo.Column("delete_after_use", "INTEGER", true, 0, "0", 1));
                hashMap.put("incvol", new TableInfo.Column("incvol", "INTEGER", true, 0, "0", 1));
                hashMap.put("poweroff", new TableInfo.Column("poweroff", "INTEGER", true, 0, "1", 1));
                hashMap.put("holidays", new TableInfo.Column("holidays", "INTEGER", true, 0, "0", 1));
                hashMap.put("silent", new TableInfo.Column("silent", "INTEGER", true, 0, "0", 1));
                hashMap.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", 1));
                hashMap.put("need_snooze", new TableInfo.Column("need_snooze", "INTEGER", true, 0, null, 1));
                hashMap.put("snooze_minutes", new TableInfo.Column("snooze_minutes", "INTEGER", true, 0, "5", 1));
                hashMap.put("last_weekup_hour", new TableInfo.Column("last_weekup_hour", "INTEGER", true, 0, null, 1));
                hashMap.put("last_weekup_minutes", new TableInfo.Column("last_weekup_minutes", "INTEGER", true, 0, null, 1));
                hashMap.put("volume_mode", new TableInfo.Column("volume_mode", "INTEGER", true, 0, "0", 1));
                hashMap.put("alarm_type", new TableInfo.Column("alarm_type", "INTEGER", true, 0, null, 1));
                hashMap.put("repeat_type", new TableInfo.Column("repeat_type", "INTEGER", true, 0, "0", 1));
                hashMap.put("shift_system_data", new TableInfo.Column("shift_system_data", "TEXT", false, 0, null, 1));
                hashMap.put("is_holiday_enable_v2", new TableInfo.Column("is_holiday_enable_v2", "INTEGER", true, 0, null, 1));
                hashMap.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", true, 0, null, 1));
                hashMap.put("specific_date", new TableInfo.Column("specific_date", "INTEGER", true, 0, null, 1));
                hashMap.put("single_day_off_type", new TableInfo.Column("single_day_off_type", "INTEGER", true, 0, "0", 1));
                hashMap.put("one_or_two_days_off_type", new TableInfo.Column("one_or_two_days_off_type", "INTEGER", true, 0, "0", 1));
                hashMap.put("snooze_times", new TableInfo.Column("snooze_times", "INTEGER", true, 0, "5", 1));
                // The two empty sets mean no foreign keys and no indices are expected. An index or
                // foreign key added to the table in SQL alone would therefore make the comparison
                // fail.
                TableInfo tableInfo = new TableInfo("alarm_templates", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "alarm_templates");
                // TableInfo equality covers columns, foreign keys and indices. A single changed
                // type, nullability or default is enough to return an invalid result.
                if (!tableInfo.equals(read)) {
                    // The message names the table and its entity class and shows both
                    // descriptions, so a mismatch can be diagnosed from the log alone.
                    return new RoomOpenHelper.ValidationResult(false, "alarm_templates(com.motorola.cn.deskclock.alarmclock.database.Alarm).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                // alarm_instances has 22 columns. Unlike alarm_templates, its label and ringtone
                // are both NOT NULL and it has no default for label.
                HashMap hashMap2 = new HashMap(22);
                hashMap2.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap2.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                hashMap2.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
                hashMap2.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
                hashMap2.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, 1));
                hashMap2.put("minutes", new TableInfo.Column("minutes", "INTEGER", true, 0, null, 1));
                hashMap2.put("vibrate", new TableInfo.Column("vibrate", "INTEGER", true, 0, null, 1));
                hashMap2.put("weather", new TableInfo.Column("weather", "INTEGER", true, 0, null, 1));
                hashMap2.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                hashMap2.put("ringtone", new TableInfo.Column("ringtone", "TEXT", true, 0, null, 1));
                hashMap2.put("alarm_state", new TableInfo.Column("alarm_state", "INTEGER", true, 0, null, 1));
                hashMap2.put("incvol", new TableInfo.Column("incvol", "INTEGER", true, 0, "0", 1));
                // poweroff defaults to 0 here, while the matching column in alarm_templates
                // defaults to 1. The two tables are compared independently.
                hashMap2.put("poweroff", new TableInfo.Column("poweroff", "INTEGER", true, 0, "0", 1));
                hashMap2.put("silent", new TableInfo.Column("silent", "INTEGER", true, 0, "0", 1));
                hashMap2.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", 1));
                hashMap2.put("need_snooze", new TableInfo.Column("need_snooze", "INTEGER", true, 0, null, 1));
                hashMap2.put("snooze_minutes", new TableInfo.Column("snooze_minutes", "INTEGER", true, 0, "5", 1));
                hashMap2.put("last_weekup_minutes", new TableInfo.Column("last_weekup_minutes", "INTEGER", true, 0, null, 1));
                hashMap2.put("alarm_type", new TableInfo.Column("alarm_type", "INTEGER", true, 0, null, 1));
                hashMap2.put("volume_mode", new TableInfo.Column("volume_mode", "INTEGER", true, 0, "0", 1));
                hashMap2.put("alarm_id", new TableInfo.Column("alarm_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("snooze_times", new TableInfo.Column("snooze_times", "INTEGER", true, 0, "5", 1));
                TableInfo tableInfo2 = new TableInfo("alarm_instances", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "alarm_instances");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "alarm_instances(com.motorola.cn.deskclock.alarmclock.database.AlarmInstance).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // hisrecord has four columns, all text apart from the auto-numbered key.
                HashMap hashMap3 = new HashMap(4);
                hashMap3.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap3.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
                hashMap3.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap3.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("hisrecord", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "hisrecord");
                if (!tableInfo3.equals(read3)) {
                    return new RoomOpenHelper.ValidationResult(false, "hisrecord(com.motorola.cn.deskclock.alarmclock.database.HistorySelectRecord).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }
                // mode has 13 columns. order and unique are SQL keywords, and they work as column
                // names only because the CREATE statement wraps them in backticks.
                HashMap hashMap4 = new HashMap(13);
                hashMap4.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap4.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap4.put("image", new TableInfo.Column("image", "INTEGER", true, 0, null, 1));
                hashMap4.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                hashMap4.put("isShowTime", new TableInfo.Column("isShowTime", "INTEGER", true, 0, null, 1));
                hashMap4.put("anim", new TableInfo.Column("anim", "TEXT", true, 0, null, 1));
                hashMap4.put("animDark", new TableInfo.Column("animDark", "TEXT", true, 0, null, 1));
                hashMap4.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                // unique and text1 to text4 are the only nullable columns in mode. Each is
                // expected with no default, so rows that omit them hold NULL.
                hashMap4.put("unique", new TableInfo.Column("unique", "INTEGER", false, 0, null, 1));
                hashMap4.put("text1", new TableInfo.Column("text1", "TEXT", false, 0, null, 1));
                hashMap4.put("text2", new TableInfo.Column("text2", "TEXT", false, 0, null, 1));
                hashMap4.put("text3", new TableInfo.Column("text3", "TEXT", false, 0, null, 1));
                hashMap4.put("text4", new TableInfo.Column("text4", "TEXT", false, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("mode", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo read4 = TableInfo.read(supportSQLiteDatabase, "mode");
                if (!tableInfo4.equals(read4)) {
                    return new RoomOpenHelper.ValidationResult(false, "mode(com.motorola.cn.deskclock.alarmclock.database.Mode).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }
                // Reached only when all four tables matched; a valid result carries no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "632cf5526e77139ed8d9510bc2f24f62", "491a90ac44756275205e9733297d0c06");
        // The helper is built through the factory supplied in the configuration, with the
        // configured name and context. The RoomOpenHelper is installed as its callback, so every
        // lifecycle step above runs through the delegate.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views are tracked. The listed tables are
        // the ones whose writes notify observers, and a new table must be added here to be
        // observed.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "alarm_templates", "alarm_instances", "hisrecord", "mode");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because it blocks on four deletes, a checkpoint
        // and possibly a VACUUM.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes run in one transaction, so either every table is emptied or, if a
            // statement throws, none of the deletes is committed.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `alarm_templates`");
            writableDatabase.execSQL("DELETE FROM `alarm_instances`");
            writableDatabase.execSQL("DELETE FROM `hisrecord`");
            writableDatabase.execSQL("DELETE FROM `mode`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction is in finally so the transaction is always closed, even when a delete
            // throws. The cleanup steps after it run in both cases.
            super.endTransaction();
            // A full WAL checkpoint writes pending pages back to the main file, and the returned
            // cursor is closed at once since only the side effect is wanted.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when an outer transaction is still
            // open, the file is left unshrunk rather than raising an error.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AlarmDao getAlarmDao() {
        AlarmDao alarmDao;
        // Lock-free fast path: once the field is set, callers return it without taking the
        // monitor.
        if (this.alarmDao != null) {
            return this.alarmDao;
        }
        // The second null check inside the lock stops two threads that both passed the fast path
        // from building two DAOs. The local copy avoids reading the volatile field again.
        synchronized (this) {
            if (this.alarmDao == null) {
                this.alarmDao = new AlarmTemplateDao(this);
            }
            alarmDao = this.alarmDao;
        }
        return alarmDao;
    }

    /**
     * Same double-checked pattern as getAlarmDao, locking on the same instance. The object built
     * here is an AlarmInstanceDaoImpl, returned as an ItemDao.
     */
    @Override
    public ItemDao getTemplateDao() {
        ItemDao itemDao;
        if (this.itemDao != null) {
            return this.itemDao;
        }
        synchronized (this) {
            if (this.itemDao == null) {
                this.itemDao = new AlarmInstanceDaoImpl(this);
            }
            itemDao = this.itemDao;
        }
        return itemDao;
    }

    /**
     * Same double-checked pattern; the object built here is a HistoryDaoImpl, returned as a
     * HistoryDao.
     */
    @Override
    public HistoryDao getInstanceDao() {
        HistoryDao historyDao;
        if (this.historyDao != null) {
            return this.historyDao;
        }
        synchronized (this) {
            if (this.historyDao == null) {
                this.historyDao = new HistoryDaoImpl(this);
            }
            historyDao = this.historyDao;
        }
        return historyDao;
    }

    /**
     * Same double-checked pattern; the object built here is a ModeDaoImpl, returned as a
     * ConfigDao.
     */
    @Override
    public ConfigDao getModeDao() {
        ConfigDao configDao;
        if (this.configDao != null) {
            return this.configDao;
        }
        synchronized (this) {
            if (this.configDao == null) {
                this.configDao = new ModeDaoImpl(this);
            }
            configDao = this.configDao;
        }
        return configDao;
    }
}
