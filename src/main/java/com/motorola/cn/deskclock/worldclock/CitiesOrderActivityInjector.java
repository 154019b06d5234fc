/*
 * Contract through which the generated activity component injects a CitiesOrderActivity.
 */
package com.motorola.cn.deskclock.worldclock;

public interface CitiesOrderActivityInjector {

    void injectCitiesOrderActivity(CitiesOrderActivity citiesOrderActivity);
}
