package com.motorola.plugin.core.utils

import android.content.pm.ApplicationInfo
import java.io.File

/**
 * Collects where a package's code and native libraries are: [outZipPaths] gets its shared
 * libraries, base APK and split APKs, [outLibPaths] its native library directory, and for a
 * bundled app also the system library paths. Both lists are cleared first.
 */
fun makePaths(
    appInfo: ApplicationInfo,
    isBundledApp: Boolean,
    outZipPaths: MutableList<String>,
    outLibPaths: MutableList<String>
) {
    outZipPaths.clear()
    appInfo.sharedLibraryFiles?.forEach { if (it !in outZipPaths) outZipPaths.add(it) }
    outZipPaths.add(appInfo.sourceDir)
    appInfo.splitSourceDirs?.let { outZipPaths.addAll(it) }

    outLibPaths.clear()
    appInfo.nativeLibraryDir?.let { outLibPaths.add(it) }
    if (isBundledApp) {
        System.getProperty("java.library.path")
            ?.split(File.pathSeparator)
            ?.filter { it.isNotEmpty() }
            ?.let { outLibPaths.addAll(it) }
    }
}
