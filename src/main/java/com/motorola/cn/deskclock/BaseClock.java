/*
 * Declares an empty abstract type with no fields or methods, so it cannot be instantiated directly
 * and carries no state.
 */
package com.motorola.cn.deskclock;

public abstract class BaseClock {
}
