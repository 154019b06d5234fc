package com.motorola.cn.deskclock.mode

/**
 * One built-in timer mode: its title, icon, preset time ("HH:mm:ss"), Lottie animations for the
 * light and dark looks, list order (sort) and its unique number.
 */
class TimerMode(
    val title: String,
    val icon: Int,
    val time: String,
    val selected: Boolean,
    val anim: String,
    val animDark: String,
    val sort: Int,
    val unique: Int
)
