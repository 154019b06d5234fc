/*
 * Matches when the context's package name equals any of the comma-separated names given in the
 * attribute, with blank names dropped during parsing.
 */
package com.motorola.plugin.core.rule

import android.content.Context
import kotlin.sequences.Sequence

class PackageNameRule(pkgNames: Sequence<String>) : AbsMultiValuesRule(pkgNames) {

    override val priority: Int
        get() = 5

    override fun match(context: Context): Boolean {
        // The comparison is exact and case-sensitive, and an empty list of names never matches.
        return multiValues.any { it == context.packageName }
    }

    companion object {
        fun parse(attributeValue: String): IRule =
            PackageNameRule(pkgNames = attributeValue.splitToSequence(',')
                .filter { it.isNotBlank() })
    }
}
