/*
 * Opens a version-1 SQLite file named alarms.db through SQLiteOpenHelper, which runs onCreate only
 * when that file has no schema yet; an existing file is opened as it is.
 */
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The legacy "alarms.db" whose alarm_templates rows AlarmViewModel.migrateAlarmTemplates moves into
 * the Room database. Columns 1..20 are in the order that method reads them by position.
 */
class AlarmDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "alarms.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // IF NOT EXISTS keeps the statement harmless when the table is already present. The column
        // defaults fill values a row was stored without, e.g. need_snooze 1, snooze_minutes 10,
        // snooze_times 5, alarm_type 1.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS alarm_templates (" +
                "_id INTEGER PRIMARY KEY, hour INTEGER NOT NULL, minutes INTEGER NOT NULL, " +
                "daysofweek INTEGER NOT NULL, enabled INTEGER NOT NULL, vibrate INTEGER NOT NULL, " +
                "repeat_type INTEGER NOT NULL DEFAULT 0, label TEXT, ringtone TEXT, incvol INTEGER DEFAULT 0, " +
                "silent INTEGER DEFAULT 0, poweroff INTEGER DEFAULT 0, need_snooze INTEGER DEFAULT 1, " +
                "snooze_minutes INTEGER DEFAULT 10, update_time INTEGER DEFAULT 0, alarm_type INTEGER DEFAULT 1, " +
                "volume_mode INTEGER DEFAULT 0, snooze_times INTEGER DEFAULT 5, weather INTEGER DEFAULT 0, " +
                "last_weekup_minutes INTEGER DEFAULT 0, last_updated INTEGER DEFAULT 0)"
        )
    }

    /**
     * With the version passed as 1, the helper has no upgrade to run; a higher version would reach
     * this empty body and leave the schema as it was.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
