/*
 * Supplies the view model's fully qualified class name, which CityChoseViewModelKey returns.
 */
package com.motorola.cn.deskclock.worldclock;

public abstract class CityChoseViewModelNames {

    public static String cityChoseViewModelName() {
        return "com.motorola.cn.deskclock.worldclock.CityChoseViewModel";
    }
}
