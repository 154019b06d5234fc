// Stand-in for the launcher plugin SDK's @Requires annotation (com.motorola.plugin.sdk.annotations),
// which comes from the launcher's maker and is not served by any registry.
package com.motorola.plugin.sdk.annotations

import kotlin.reflect.KClass

/**
 * Names the SDK interface (or RemoteService) a class is built against and its version. Kept at run
 * time so a host can read it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Requires(val target: KClass<*>, val version: Int)
