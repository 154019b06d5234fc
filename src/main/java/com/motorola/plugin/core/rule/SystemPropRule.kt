package com.motorola.plugin.core.rule

import android.annotation.SuppressLint
import android.content.Context
import com.motorola.plugin.core.trace

/**
 * Supports rules of the form "prop=value" and "prop!=value".
 * An entry ending with "!=" is not treated as a "!=" rule.
 * */
@SuppressLint("PrivateApi")
class SystemPropRule(props: Sequence<String>) : AbsMultiValuesRule(props) {
    private val tag = "PluginDiscovery"

    // reads a system property through the hidden android.os.SystemProperties API
    private val systemPropGetter: (String) -> String = { key ->
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as String
    }

    override val priority: Int
        get() = 1

    // each value is $systemProp=value or $systemProp!=value; the rule matches if any entry holds
    override fun match(context: Context): Boolean {
        multiValues.forEach { each ->
            val notEqualToPredict = if (each.contains("!=")) {
                // "ro.x!=" ends with "!=", so it falls back to '=' splitting: name "ro.x!",
                // expected value empty.
                !each.endsWith("!=")
            } else {
                false
            }
            val split = if (notEqualToPredict) {
                // Limit 2 keeps later separators in the value, so "a=b=c" compares property "a"
                // with "b=c".
                each.split("!=", limit = 2)
            } else {
                each.split('=', limit = 2)
            }

            if (split.size == 2) {
                val propName = split[0]
                val value = systemPropGetter.invoke(propName)
                val predict = split[1]
                val matched = if (notEqualToPredict) {
                    (value != predict)
                } else {
                    (value == predict)
                }
                if (matched) {
                    return true
                }
            } else {
                // An entry without '=' splits into one piece and never matches.
                trace(tag) { "match: ignore the system prop rule cause the value >>${split}<< is invalid" }
            }
        }
        return false
    }

    companion object {
        fun parse(attributeValue: String): IRule {
            // At most 30 entries; the 30th keeps any remaining commas. Blank entries are dropped
            // before matching.
            return SystemPropRule(attributeValue.splitToSequence(',', limit = 30).filter { it.isNotBlank() })
        }
    }
}
