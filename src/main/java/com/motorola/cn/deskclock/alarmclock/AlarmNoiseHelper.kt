package com.motorola.cn.deskclock.alarmclock

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.uitls.RingtoneResolver
import logging.Logger
import java.io.File

/**
 * Reads the ringtone strings stored with alarms and timers: a sound uri, a file path, "null" or
 * "" for silence, or a spec "<type>|<value>" that carries the sound kind (1 uri, 2 file) with it.
 */
object AlarmNoiseHelper {
    private const val TAG = "AlarmNoiseHelper"
    private const val SPEC_SEPARATOR = "|"
    private const val TYPE_URI = 1
    private const val TYPE_FILE = 2

    fun isValidSpec(spec: String?): Boolean {
        if (spec == null) return false
        val index = spec.indexOf(SPEC_SEPARATOR)
        return index > 0 && spec.substring(0, index).toIntOrNull() != null
    }

    fun getTypeFromSpec(spec: String): Int {
        return if (isValidSpec(spec)) spec.substring(0, spec.indexOf(SPEC_SEPARATOR)).toInt() else -1
    }

    fun getValueFromSpec(spec: String): String? {
        return if (isValidSpec(spec)) spec.substring(spec.indexOf(SPEC_SEPARATOR) + 1) else null
    }

    /** True for the stored forms of "no sound": null, "", "null" and Uri.EMPTY. */
    fun isSilentRingtone(ringtone: String?): Boolean {
        val value = resolveRingtone(ringtone)
        return value.isEmpty() || value == "null" || value == Uri.EMPTY.toString()
    }

    /** The sound itself (uri or path), without a spec's type. */
    fun resolveRingtone(ringtone: String?): String {
        if (ringtone == null) return ""
        return if (isValidSpec(ringtone)) getValueFromSpec(ringtone) ?: "" else ringtone
    }

    /** The file path of a file ringtone ("file://" uris included). */
    fun getRingtoneFilePath(ringtone: String?): String {
        val value = resolveRingtone(ringtone)
        return if (value.startsWith("file://")) Uri.parse(value).path ?: value else value
    }

    /**
     * The title to show for a ringtone string. The type of the alarm (1 uri, 2 file) decides how
     * it is read; when the sound cannot be found, useDefault gives the default alarm sound's title
     * instead of the bare name.
     */
    fun getRingtoneTitle(context: Context, ringtone: String?, alarm: Alarm?, useDefault: Boolean): String? {
        if (ringtone == null || isSilentRingtone(ringtone)) {
            return RingtoneResolver.getSilentAlarmSummary(context)
        }
        val value = resolveRingtone(ringtone)
        val type = when {
            isValidSpec(ringtone) -> getTypeFromSpec(ringtone)
            alarm != null && alarm.alarmType == TYPE_FILE -> TYPE_FILE
            value.startsWith("/") || value.startsWith("file://") -> TYPE_FILE
            else -> TYPE_URI
        }
        if (type == TYPE_FILE) {
            val file = File(getRingtoneFilePath(value))
            if (file.exists() || !useDefault) {
                return file.nameWithoutExtension
            }
        } else {
            try {
                val title = RingtoneManager.getRingtone(context, Uri.parse(value))?.getTitle(context)
                if (!title.isNullOrEmpty()) {
                    return title
                }
            } catch (e: Exception) {
                Logger.w(TAG, "getRingtoneTitle :: $e")
            }
            if (!useDefault) {
                return Uri.parse(value).lastPathSegment ?: value
            }
        }
        return try {
            RingtoneManager.getRingtone(
                context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            )?.getTitle(context) ?: value
        } catch (e: Exception) {
            value
        }
    }

    fun getRingTitle(context: Context, ringtone: String?, alarm: Alarm, useDefault: Boolean): String {
        return getRingtoneTitle(context, ringtone, alarm, useDefault) ?: ""
    }
}
