// Stand-in for the launcher plugin SDK's @ProvidesInterface annotation
// (com.motorola.plugin.sdk.annotations), which comes from the launcher's maker and is not served by
// any registry.
package com.motorola.plugin.sdk.annotations

/**
 * Marks a card interface with the action a host looks it up by and its version. Kept at run time
 * so a host can read it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ProvidesInterface(val action: String, val version: Int)
