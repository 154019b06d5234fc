/*
 * Decides whether the current display configuration satisfies any one of several groups of display
 * metric requirements read from an attribute string. The companion parse turns that string into
 * lazy sequences: a sequence of groups, each holding the comma-separated entries of one group.
 * match walks the groups and accepts the first group whose entries all pass. Each entry is a key
 * and a number that acts as a minimum for the matching Configuration value.
 */
package com.motorola.plugin.core.rule

import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.motorola.plugin.core.trace
import android.content.Context
import kotlin.sequences.Sequence

class DisplayMetricsRule(
    private val metricsValuesGroup: Sequence<Sequence<String>>
) : IRule {
    override val priority: Int
        get() = 4

    override fun match(context: Context): Boolean {
        // If no WindowManager service is available, the rule fails before any group is checked.
        ContextCompat.getSystemService(context, WindowManager::class.java)
            ?: return false
        val configuration = context.resources.configuration
        // A group matches when it holds at least one valid entry and every valid entry is satisfied
        return metricsValuesGroup.any { metricsValues ->
            var matched = false
            for (metricsValue in metricsValues) {
                val key = metricsValue.split(*charArrayOf(), limit = 2)
                // Entries that do not split into exactly two parts are skipped and leave matched
                // as it was.
                if (key.size != 2) {
                    trace("PluginDiscovery") {
                        "match: ignore the display metrics rule cause the value >>$key<< is invalid"
                    }
                    continue
                }
                // A number that cannot be parsed becomes 0, so for example a value of "abc" only
                // asks for the metric to be at least 0.
                val requiredWidth = (key[1].substringBeforeLast("").toIntOrNull() ?: 0)
                matched = when (key[0]) {
                    "width" -> configuration.screenWidthDp >= requiredWidth
                    "height" -> configuration.screenHeightDp >= requiredWidth
                    "dpi" -> configuration.densityDpi >= requiredWidth
                    "" -> configuration.smallestScreenWidthDp >= requiredWidth
                    else -> {
                        trace("PluginDiscovery") {
                            "match: ignore the display metrics rule cause the unknown key >>${key[0]}<<"
                        }
                        // An unknown key counts as a failed entry, and the break below then fails
                        // the whole group.
                        false
                    }
                }
                if (!matched) break
            }
            // A group with no entries, or with only skipped entries, yields false.
            matched
        }
    }


    companion object {
        fun parse(attributeValue: String): IRule {
            return DisplayMetricsRule(
                metricsValuesGroup = attributeValue.splitToSequence(*charArrayOf())
                    .filter { it.isNotBlank() }
                    .map {
                        // Blank groups and blank entries are filtered out lazily, so the filtering
                        // runs when match iterates them.
                        it.splitToSequence(',')
                            .filter { v -> v.isNotBlank() }
                    }
            )
        }
    }
}
