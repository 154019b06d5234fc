/*
 * String helpers that take the last path segment or its base name, splitting on File.separator,
 * plus an existence check that accepts null.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import java.io.File

object FileNameUtils {
    /**
     * Null, empty and all-whitespace strings all count as blank.
     */
    private fun isBlank(value: String?): Boolean {
        value ?: return true

        for (c in value) {
            if (!c.isWhitespace()) return false
        }
        return true
    }

    /**
     * Example: "/a/b.txt" gives "b.txt"; a path with no separator comes back whole.
     */
    fun getFileName(filePath: String): String {
        if (isBlank(filePath)) return ""
        val separator = File.separator
        return filePath.run {
            val lastIndex = lastIndexOf(separator)
            if (lastIndex != -1) {
                substring(lastIndex + 1)
            } else this
        }
    }

    fun getFileBaseName(file: File): String = getBaseName(file.path)

    /**
     * Cuts from the last dot on: "/a/b.tar.gz" gives "b.tar". In "/a.d/b" the only dot sits before
     * the last separator, so the whole segment "b" is returned.
     */
    fun getBaseName(filePath: String): String {
        if (isBlank(filePath)) return ""
        val endIndex = filePath.lastIndexOf('.') // may -1
        val separator = File.separator
        val startIndex = filePath.lastIndexOf(separator) // may -1

        return if (startIndex == -1) {
            if (endIndex != -1) {
                filePath.substring(startIndex = 0, endIndex = endIndex)
            } else {
                filePath
            }
        } else {
            if (endIndex != -1 && startIndex <= endIndex) { // 相等也是合理的
                filePath.substring(startIndex = startIndex + 1, endIndex = endIndex)
            } else {
                filePath.substring(startIndex = startIndex + 1)
            }
        }
    }

    fun fileExists(file: File?): Boolean {
        return file?.exists() == true //如果存在，即 file != null && file.exists() == true
    }
}
