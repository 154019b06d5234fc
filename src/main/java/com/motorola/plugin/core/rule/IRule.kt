package com.motorola.plugin.core.rule

import android.content.Context

/**
 * A condition a card declares on the host it may show in; a host checks the rules by [priority]
 * and shows the card only where they [match] its context.
 */
interface IRule {
    val priority: Int

    fun match(context: Context): Boolean
}
