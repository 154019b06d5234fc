/*
 * Defines the Room database for alarms, instances, history records and modes, and hands out a
 * single shared instance of it. getDatabase builds that instance lazily in device-protected
 * storage. Room then applies the three migrations in order, which brings a version 1, 2 or 3 file
 * up to version 4. The helper functions hold the raw SQL that each migration runs. Each step only
 * adds a table or columns and keeps existing rows.
 */
package com.motorola.cn.deskclock.alarmclock.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import app.alarm.db.AlarmDao
import app.alarm.db.AlarmInstance
import app.alarm.db.ConfigDao
import app.alarm.db.HistoryDao
import app.alarm.db.HistorySelectRecord
import app.alarm.db.ItemDao
import app.alarm.db.Mode

import logging.Logger

/**
 * Room compares the file's stored version with 4 and runs the registered migrations upward from
 * the stored version. With exportSchema set to false, no schema JSON is written at build time.
 */
@Database(
    entities = [Alarm::class, AlarmInstance::class, HistorySelectRecord::class, Mode::class],
    version = 4,
    exportSchema = false,
)
abstract class AlarmClockDataBase : RoomDatabase() {

    companion object {
        /**
         * The field is volatile so that a thread reading it outside the lock sees a fully
         * published instance. Together with the re-check inside synchronized, this means the
         * database is built at most once.
         */
        @Volatile
        private var INSTANCE: AlarmClockDataBase? = null

        /**
         * Room chains these migrations by version. A version 2 file runs MIGRATION_2_3 and then
         * MIGRATION_3_4, while a version 1 file runs all three.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                createModeTable(database)
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                upgradeModeTable(database)
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                upgradeTemplateTable(database)
            }
        }

        fun getDatabase(context: Context): AlarmClockDataBase {
            Logger.d("AlarmClockDataBase", "context =========== $context")
            return INSTANCE ?: synchronized(this) {
                // The file lives in device-protected storage, so it can be opened before the user
                // unlocks the device. Main-thread queries are allowed, so callers may hit the disk
                // from the UI thread.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.createDeviceProtectedStorageContext(),
                    AlarmClockDataBase::class.java,
                    "alarmclock.db"
                )
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                    .build()
                INSTANCE = instance
                instance
            }
        }

        fun createModeTable(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `mode` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, " +
                        "`image` INTEGER NOT NULL, `time` TEXT NOT NULL, `isShowTime` INTEGER NOT NULL, `anim` TEXT NOT " +
                        "NULL, `animDark` TEXT NOT NULL, `order` INTEGER NOT NULL)"
            )
        }

        fun upgradeModeTable(database: SupportSQLiteDatabase) {
            // The new columns are nullable and have no default, so existing mode rows get NULL in
            // each of them.
            database.execSQL("ALTER TABLE `mode`  ADD  COLUMN 'unique' INTEGER")
            database.execSQL("ALTER TABLE `mode`  ADD  COLUMN 'text1' TEXT")
            database.execSQL("ALTER TABLE `mode`  ADD  COLUMN 'text2' TEXT")
            database.execSQL("ALTER TABLE `mode`  ADD  COLUMN 'text3' TEXT")
            database.execSQL("ALTER TABLE `mode`  ADD  COLUMN 'text4' TEXT")
        }

        fun upgradeTemplateTable(database: SupportSQLiteDatabase) {
            // SQLite needs a default when adding a NOT NULL column. Existing template rows
            // therefore get 0, except snooze_times, which gets 5 here and in alarm_instances.
            database.execSQL("ALTER TABLE `alarm_templates` ADD COLUMN 'repeat_type' INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `alarm_templates` ADD COLUMN 'shift_system_data' TEXT")
            database.execSQL("ALTER TABLE `alarm_templates` ADD COLUMN 'is_holiday_enable_v2' INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `alarm_templates` ADD COLUMN 'creation_date' INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `alarm_templates` ADD COLUMN 'specific_date' INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `alarm_templates` ADD COLUMN 'single_day_off_type' INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `alarm_templates` ADD COLUMN 'one_or_two_days_off_type' INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `alarm_templates` ADD COLUMN 'snooze_times' INTEGER NOT NULL DEFAULT 5")

            database.execSQL("ALTER TABLE `alarm_instances` ADD COLUMN 'snooze_times' INTEGER NOT NULL DEFAULT 5")
        }

    }


    abstract fun getAlarmDao(): AlarmDao

    abstract fun getTemplateDao(): ItemDao

    abstract fun getInstanceDao(): HistoryDao

    abstract fun getModeDao(): ConfigDao

}
