/*
 * Holds one timer mode as mutable properties. The constructor takes non-null values, but id,
 * enabled, order and variant may later become null.
 */
package com.motorola.cn.deskclock.mode

class TimerItemData(
    title: String,
    id: Int,
    time: String,
    enabled: Boolean,
    anim: String,
    animDark: String,
    order: Int,
    variant: Int
) {
    var title: String = title
    var id: Int? = id
    var time: String = time
    var enabled: Boolean? = enabled
    var anim: String = anim
    var animDark: String = animDark
    var order: Int? = order
    var variant: Int? = variant
}
