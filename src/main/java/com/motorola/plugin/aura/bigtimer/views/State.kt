/*
 * Four timer phases; their declaration order fixes each constant's ordinal.
 */
package com.motorola.plugin.aura.bigtimer.views

enum class State {
    READY, RUNNING, STOPPED, TIMESUP
}
