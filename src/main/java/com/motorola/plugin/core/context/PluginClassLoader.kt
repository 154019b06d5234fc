/*
 * A PathClassLoader subclass loads plugin classes from a dex path and a native-library search
 * path, and traces each lookup through calls whose enable flag is false. The Factory builds one
 * from an ApplicationInfo: makePaths fills one list with code paths and one with native paths,
 * each list is joined into a single string, and the result goes to the string-based create. If
 * makePaths throws, the error is traced and no loader is made.
 */
package com.motorola.plugin.core.context

import android.content.pm.ApplicationInfo
import android.text.TextUtils
import com.motorola.plugin.core.Level
import com.motorola.plugin.core.trace
import com.motorola.plugin.core.utils.makePaths
import dalvik.system.PathClassLoader
import java.io.File

class PluginClassLoader(dexPath: String, librarySearchPath: String?, parent: ClassLoader?) :
    PathClassLoader(dexPath, librarySearchPath, parent) {

    /**
     * A ClassNotFoundException is traced and then rethrown, so the caller of findClass still sees
     * the same failure.
     */
    override fun findClass(name: String): Class<*> {
        try {
            trace("ClassFilter", Level.VERBOSE, enable = false) { "Plugin loading -> $name" }
            return super.findClass(name)
                .also {
                    trace("ClassFilter", Level.INFO, enable = false) { "Plugin loaded -> $name" }
                }
        } catch (e: ClassNotFoundException) {
            trace("ClassFilter", Level.WARN, enable = false) { "Plugin load failed -> $name" }
            throw e
        }
    }

    override fun loadClass(name: String, resolve: Boolean): Class<*> {
        trace("ClassFilter", Level.VERBOSE, enable = false) { "Start loading class: $name" }
        return super.loadClass(name, resolve)
    }

    companion object Factory {
        private const val DEBUG = false
        private const val DEBUG_LOADING_OR_FAILED_LOAD_LOG = false

        /**
         * Returns null only when makePaths throws, because onSuccess returns from create itself
         * and never reaches the final line. For example, code paths ["a.apk", "b.apk"] become
         * "a.apk:b.apk" where File.pathSeparator is ":". An empty native list joins to an empty
         * string, not to null.
         */
        fun create(appInfo: ApplicationInfo, parent: ClassLoader?) : PluginClassLoader? {
            val clz = ArrayList<String>()
            val elf = ArrayList<String>()
            runCatching { makePaths(appInfo, true, clz, elf) }.onFailure {
                trace(level = Level.ERROR) { "create plugin class loader failed for [${appInfo.packageName}] due to $it" }
            }.onSuccess {
                val splitter = File.pathSeparator
                val clzPath = TextUtils.join(splitter, clz)
                val soPath = TextUtils.join(splitter, elf)
                return create(clzPath, soPath, parent)
            }
            return null
        }

        /**
         * Passes the path strings to the constructor without checking or splitting them.
         */
        fun create(dexPath: String, librarySearchPath: String?, parent: ClassLoader?) : PluginClassLoader {
            return PluginClassLoader(dexPath, librarySearchPath, parent)
        }
    }
}
