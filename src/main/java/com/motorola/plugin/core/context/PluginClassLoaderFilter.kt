/*
 * Routes each class name either to a host class loader or to the system class loader, which is
 * this loader's parent. Names are matched with startsWith against the given prefixes, and the
 * first match wins. A name that matches a prefix is looked up only in the host loader; a host
 * failure is rethrown, so it never falls back to the system loader.
 */
package com.motorola.plugin.core.context

import com.motorola.plugin.core.Level
import com.motorola.plugin.core.trace

/**
 * Loads classes of the given package prefixes from the host class loader,
 * everything else from the system class loader.
 */
class PluginClassLoaderFilter(private val hostClassLoader: ClassLoader, vararg pkgs: String) :
    ClassLoader(getSystemClassLoader()) {

    /**
     * If no prefixes are given, every name goes to the system path.
     */
    private val mPackages: Array<out String> = pkgs

    override fun loadClass(name: String, resolve: Boolean): Class<*>? {
        var clazz: Class<*>? = null
        for (pkg in mPackages) {
            // The match is a plain string prefix with no package boundary, so "com.foo" also
            // matches "com.foobar.X".
            if (name.startsWith(pkg)) {
                try {
                    trace("ClassFilter", Level.VERBOSE, enable = false) { "Host loading -> $name" }
                    // The host lookup ignores the resolve flag.
                    clazz = hostClassLoader.loadClass(name)
                    trace("ClassFilter", Level.INFO, enable = false) { "Host loaded -> $name" }
                } catch (e: ClassNotFoundException) {
                    trace("ClassFilter", Level.WARN, enable = false) { "Host load failed -> $name" }
                    throw e
                }
                break
            }
        }

        // clazz is still null here only when no prefix matched, because a host lookup either
        // returns a class or throws.
        if (clazz == null) {
            try {
                trace("ClassFilter", Level.VERBOSE, enable = false) { "System loading -> $name" }
                // Uses standard ClassLoader delegation with the system class loader as parent.
                clazz = super.loadClass(name, resolve)
                trace("ClassFilter", Level.INFO, enable = false) { "System loaded -> $name" }
            } catch (e: ClassNotFoundException) {
                trace("ClassFilter", Level.WARN, enable = false) { "System load failed -> $name" }
                throw e
            }
        }

        return clazz
    }

    companion object {
        private const val DEBUG = false
    }
}
