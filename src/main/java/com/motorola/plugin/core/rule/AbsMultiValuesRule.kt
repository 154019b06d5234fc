package com.motorola.plugin.core.rule

/**
 * A rule declared as a list of values, e.g. "a,b,c".
 */
abstract class AbsMultiValuesRule(protected val multiValues: Sequence<String>) : IRule
