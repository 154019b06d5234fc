package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment

import app.alarm.db.AlarmInstance
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.utils.FbeStorageUtil
import com.motorola.cn.deskclock.utils.FileUtils
import logging.Logger

import java.io.File

/**
 * Utility to handle alarm ringtone path mapping to the app-private ringtone directory.
 * When the ringtone file resides on external storage, it copies the file to
 * the app's internal storage and returns the new path. For other files,
 * the original path is returned unchanged.
 */
object AlarmRingtoneUtils {

    /**
     * Get the ringtone directory path in app's device-protected storage.
     */
    private fun getRingtoneDirectory(): String {
        val context = FbeStorageUtil.getDeviceProtectedContext(AppRuntimeState.INSTANCE.context)
        // Device-protected storage is readable before the first unlock. The trailing separator
        // limits the prefix checks below to this folder and lets the alarm id be appended
        // directly.
        return context.filesDir.absolutePath + File.separator + "ringtones" + File.separator
    }

    /**
     * Check if the given ringtone path is on the external storage root.
     *
     * @param path the absolute file path of ringtone
     * @return true if the file is located on external storage
     */
    fun isOnExternalStorage(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val externalRoot = Environment.getExternalStorageDirectory().absolutePath
        return path.startsWith(externalRoot)
    }

    /**
     * Check if the given ringtone path already resides in the app's private ringtone directory.
     *
     * @param path the absolute file path of ringtone
     * @return true if the file is in the app's private ringtone folder
     */
    fun isInRingtoneDirectory(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return path.startsWith(getRingtoneDirectory())
    }

    /**
     * Map an alarm's ringtone to the app-private ringtone directory.
     * If the ringtone is on external storage, copies the file to
     * app's dest folder.
     * Otherwise, returns the original path.
     *
     * @param alarm the alarm whose ringtone will be mapped
     * @return the same alarm instance with updated ringtone path (copied if applicable)
     */
    fun mapAlarmRingtone(alarm: Alarm): Alarm {
        alarm.ringtone = copyRingtoneToDirectory(alarm.ringtone, alarm.id)
        return alarm
    }

    /**
     * Map an alarm instance's ringtone to the app-private ringtone directory.
     * If the ringtone is on external storage, copies the file to
     * app's dest folder.
     * Otherwise, returns the original path.
     *
     * @param alarmInstance the alarm instance whose ringtone will be mapped
     * @return the same alarm instance with updated ringtone path (copied if applicable)
     */
    fun mapAlarmInstanceRingtone(alarmInstance: AlarmInstance): AlarmInstance {
        // The ringtone must be non-null here. A null comes back null and !! throws.
        alarmInstance.ringtone = copyRingtoneToDirectory(alarmInstance.ringtone, alarmInstance.alarmId)!!
        return alarmInstance
    }

    private fun copyRingtoneToDirectory(ringtonePath: String?, alarmId: Int): String? {
        return if (!ringtonePath.isNullOrEmpty() && isOnExternalStorage(ringtonePath)) {
            // Each alarm gets its own subfolder. Alarm 7 with "beep.mp3" copies to
            // ".../ringtones/7/beep.mp3", so two alarms sharing a ringtone keep separate copies.
            val destFile = getRingtoneDirectory() +
                    alarmId + File.separator + FileUtils.getFileName(ringtonePath)
            val copySuccess = FileUtils.copy(ringtonePath, destFile)
            Logger.d(
                    "RingtoneUtils",
                    "mapAlarmRingtone: copySuccess  = $copySuccess,destFile =  $destFile"
            )
            // If the copy fails, the external path is kept unchanged.
            if (copySuccess) destFile else ringtonePath
        } else {
            ringtonePath
        }
    }

    /**
     * Delete the ringtone file for the given alarm if it exists in the app's ringtone directory.
     *
     * @param alarm the alarm whose ringtone file will be deleted
     */
    fun deleteAlarmRingtone(alarm: Alarm?) {
        if (alarm == null) return
        val ringtone = alarm.ringtone
        if (ringtone.isNullOrEmpty()) return
        // Only copies inside the app's ringtone directory are removed. External and system
        // ringtones are left alone.
        if (ringtone.startsWith(getRingtoneDirectory())) {
            // The whole per-alarm folder is deleted, matching the <alarmId> subfolder that
            // copyRingtoneToDirectory creates.
            val parentPath = FileUtils.getParentPath(ringtone)
            if (!FileUtils.delete(parentPath)) {
                Logger.d("RingtoneUtils", "deleteAlarmRingtone: delete rinetone file failed")
            } else {
                Logger.d("RingtoneUtils", "deleteAlarmRingtone: delete file $parentPath")
            }
        }
    }

    /**
     * Get the silent ringtone Uri from app resources.
     *
     * @param context application context
     * @return the Uri pointing to the silent ringtone resource
     */
    fun getSilentRingtoneUri(context: Context): Uri {
        return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + context.packageName +
                        "/" + R.raw.notification_empty
        )
    }
}
