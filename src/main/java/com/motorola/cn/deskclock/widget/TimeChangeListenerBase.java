/*
 * Declares an empty abstract class with no members at all.
 */
package com.motorola.cn.deskclock.widget;

public abstract class TimeChangeListenerBase {
}
