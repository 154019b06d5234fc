package com.motorola.cn.deskclock.worldclock;

/**
 * The key comes from the literal in CityChoseViewModelNames, not from the class, so both must
 * change together.
 */
public abstract class CityChoseViewModelKey implements dagger.internal.Factory<String> {

    // Supplies the view model's class name as its key
    public static String provideKey() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(CityChoseViewModelNames.cityChoseViewModelName());
    }
}
