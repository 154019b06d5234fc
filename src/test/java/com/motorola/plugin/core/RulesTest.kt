/*
 * Parses two rule types and checks them against the application context, which stands in for a
 * host's own context. A PackageNameRule holds a comma-separated list of package names and matches
 * only if the host's package name is in the list. The system property is set through Robolectric's
 * shadow before each SystemPropRule is parsed and matched.
 */
package com.motorola.plugin.core

import android.content.Context
import com.motorola.plugin.core.rule.PackageNameRule
import com.motorola.plugin.core.rule.SystemPropRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemProperties

/** The rules a host checks against its own context before it shows a card. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    private val host: Context = RuntimeEnvironment.getApplication()

    @Test
    fun packageNameRuleNamingAnotherHostKeepsTheCardOut() {
        assertFalse(PackageNameRule.parse("com.example.launcher").match(host))
        assertTrue(PackageNameRule.parse("com.example.launcher,${host.packageName}").match(host))
    }

    @Test
    fun systemPropRuleMatchesOnlyThePropertyValue() {
        ShadowSystemProperties.override("ro.test.card_host", "on")
        assertTrue(SystemPropRule.parse("ro.test.card_host=on").match(host))
        assertFalse(SystemPropRule.parse("ro.test.card_host=off").match(host))
        // The != form matches here because the property holds on, not off.
        assertTrue(SystemPropRule.parse("ro.test.card_host!=off").match(host))
        // A bare property name, with no operator and no value, does not match even though the
        // property is set.
        assertFalse(SystemPropRule.parse("ro.test.card_host").match(host))
    }
}
