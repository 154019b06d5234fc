/*
 * Declares an abstract class with no members, so it carries no state or behavior.
 */
package com.motorola.cn.deskclock.alarmclock.uitls;

public abstract class UtilsBase {
}
