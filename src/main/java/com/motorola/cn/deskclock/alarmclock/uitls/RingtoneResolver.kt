package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore

import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.RingtoneItem
import logging.DebugLog

import java.io.File

/**
 * Resolves ringtone names from various sources (URI, path, cursor) with ZUI localized names and
 * fallback to default names.
 * Also provides URI/path conversions.
 */
object RingtoneResolver {

    private val TAG = RingtoneResolver::class.java.name

    /**
     * Get the silent alarm summary string resource.
     */
    fun getSilentAlarmSummary(context: Context): String =
        context.resources.getString(R.string.silent_alarm_summary)

    /**
     * Get the media content URI for the given absolute path.
     */
    fun getMediaContentUri(path: String?): Uri? {
        return try {
            // A null path throws here and is caught, so it returns null like any other failure.
            MediaStore.Audio.Media.getContentUriForPath(path!!)
        } catch (e: Exception) {
            DebugLog.d(TAG, false, "getContentUriForPath:  $e")
            null
        }
    }

    /**
     * Get the default alarm ringtone file path, or "null" string if not available.
     */
    fun getDefaultRingtonePath(context: Context): String {
        // With no default alarm ringtone, the string "null" is returned, not a null reference.
        // withDefaultName treats that string as unresolved.
        val uri = RingtoneManager.getActualDefaultRingtoneUri(
            context,
            RingtoneManager.TYPE_ALARM
        ) ?: return "null"
        return getPathFromUri(context, uri)
    }

    /**
     * Get the default actual ringtone Uri.
     */
    fun getDefaultRingtoneUri(context: Context?): Uri {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM)
            ?: Uri.parse("null")
    }

    /**
     * Resolve the ringtone display name from a cursor, applying ZUI naming and fallback.
     */
    fun getRingtoneNameFromCursor(context: Context, item: RingtoneItem, cursor: Cursor): String {
        return withDefaultName(item, getDisplayNameFromCursor(context, cursor))
    }

    /**
     * Get the file name from an absolute file path.
     * Returns empty string when path is null/empty or file doesn't exist.
     */
    fun getFileNameFromPath(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val file = File(path)
        return if (file.exists()) file.name else ""
    }

    /**
     * Resolve the ZUI display name from the cursor's display name column.
     * Returns null if it cannot be resolved.
     */
    fun getDisplayNameFromCursor(context: Context, cursor: Cursor): String? {
        return try {
            val columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
            // Any failure here, including a missing column, returns null, so the item's default
            // name is used.
            val displayName = cursor.getString(columnIndex)
            resolveZuiRingtoneName(context, displayName)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Resolve the ringtone display name from a RingtoneItem.
     */
    fun getRingtoneNameForItem(context: Context, item: RingtoneItem): String {
        val file = File(item.path)
        val displayName = if (file.exists()) {
            // Files in the app's ringtone directory are copies named after their source, so the
            // base name is shown. Other files go through the localized lookup, which returns null
            // when that lookup is disabled.
            if (AlarmRingtoneUtils.isInRingtoneDirectory(item.path)) {
                FileNameUtils.getFileBaseName(file)
            } else {
                resolveZuiRingtoneName(context, file.name)
            }
        } else {
            null
        }
        return withDefaultName(item, displayName)
    }

    /**
     * Get the Uri for a given file path via MediaStore query.
     * Falls back to Uri.parse(path) when the query fails; returns null if no row matches.
     */
    fun getUriFromPath(context: Context, path: String): Uri? {
        // Only the internal volume is queried, so a path stored elsewhere matches no row.
        val contentUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        val selection = "_data= ?"
        val selectionArgs = arrayOf(path)
        var cursor: Cursor? = null
        var result: Uri? = null
        try {
            cursor = context.contentResolver.query(contentUri, null, selection, selectionArgs, null)
            if (cursor!!.moveToFirst()) {
                val idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                val id = cursor.getLong(idIndex)
                result = ContentUris.withAppendedId(contentUri, id)
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, false, "getUriFromPath: get uri error")
            // A failed query returns the raw path parsed as a Uri. A query that matches no row
            // returns null instead.
            result = Uri.parse(path)
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Check whether the given path points to an internal media URI.
     */
    fun isInternalMediaPath(path: String?): Boolean {
        val internalUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        val uri = getMediaContentUri(path) ?: return false
        return internalUri == uri
    }

    /**
     * Extract the file path from a MediaStore Uri.
     * Returns "null" string when the uri cannot be resolved.
     */
    fun getPathFromUri(context: Context, uri: Uri?): String {
        var cursor: Cursor? = null
        return try {
            val columns = arrayOf(MediaStore.Audio.Media.DATA)
            val contentResolver: ContentResolver = context.contentResolver
            // A null uri throws here and is caught, giving "null".
            cursor = contentResolver.query(uri!!, columns, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                val path: String = cursor.getString(columnIndex)
                path
            } else {
                "null"
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, false, "uri2Path :: $e")
            "null"
        } finally {
            cursor?.close()
        }
    }

    private fun resolveZuiRingtoneName(context: Context, raw: String?): String? {
        val resolvedName = raw
        val isZuiRingtoneName = isZuiRingtoneNameEnabled(context)
        // When the framework flag is off or unreadable, nothing is resolved and the caller falls
        // back to item.defaultName.
        if (!isZuiRingtoneName) return null

        val packageManager = context.packageManager
        if (resolvedName != null && resolvedName.contains(".")) {
            // The text before the first dot is the resource key, so "Alarm_Beep.ogg" looks up
            // string "Alarm_Beep" in the media provider package. An unknown key gives identifier
            // 0, getString throws, and the result is null.
            val split = resolvedName.split(Regex("\\."))[0]
            val packageName = "com.android.providers.media"
            val name = split.trim { it <= ' ' }
            try {
                val resources = packageManager.getResourcesForApplication(packageName)
                val localeStringId = resources.getIdentifier(name, "string", packageName)
                return resources.getString(localeStringId)
            } catch (e: Exception) {
                DebugLog.d(TAG, false, "package not found or this ringtone is not defined")
            }
        }
        return null
    }

    private fun withDefaultName(item: RingtoneItem, resolvedName: String?): String {
        // Both a real null and the "null" string from the path helpers fall back to defaultName.
        val realName = if (resolvedName == null || resolvedName == "null") {
            item.defaultName
        } else {
            resolvedName
        }
        return realName
    }

    /**
     * Determine whether ZUI ringtone names are enabled by the Android framework.
     */
    private fun isZuiRingtoneNameEnabled(context: Context): Boolean {
        val packageManager = context.packageManager
        val pkgName = "android"
        try {
            val resources = packageManager.getResourcesForApplication(pkgName)
            // The flag is looked up by name in the framework package. An absent resource gives id
            // 0, getBoolean throws, and the result is false.
            val hideZuiRingtoneName = resources.getIdentifier(
                "config_zuiringtonename_enabled",
                "bool", pkgName
            )
            val isZuiRingtoneName = resources.getBoolean(hideZuiRingtoneName)
            DebugLog.d(TAG, false, "isZuiRingtoneName: isZuiRingtoneName = $isZuiRingtoneName")
            return isZuiRingtoneName
        } catch (e: Exception) {
            DebugLog.d(TAG, false, "package not found or not defined for this ringtone")
        }
        DebugLog.d(TAG, false, "isZuiRingtoneName: isZuiRingtoneName = false")
        return false
    }
}
