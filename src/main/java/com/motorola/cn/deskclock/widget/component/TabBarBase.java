/*
 * Empty abstract base class; it declares no fields or methods.
 */
package com.motorola.cn.deskclock.widget.component;

public abstract class TabBarBase {
}
