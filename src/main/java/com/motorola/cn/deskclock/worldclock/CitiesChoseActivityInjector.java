/*
 * Contract through which the generated activity component injects a CitiesChoseActivity.
 */
package com.motorola.cn.deskclock.worldclock;

public interface CitiesChoseActivityInjector {

    void injectCitiesChoseActivity(CitiesChoseActivity citiesChoseActivity);
}
