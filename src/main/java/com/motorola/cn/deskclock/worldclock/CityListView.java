/*
 * Callbacks a city-list screen implements to show loading, error, empty and populated states. Five
 * hooks have empty defaults, so an implementer overrides only those it needs; the remaining six
 * must be implemented.
 */
package com.motorola.cn.deskclock.worldclock;

import android.app.Activity;

import com.motorola.cn.deskclock.AlarmViewListener;
import com.motorola.cn.deskclock.data.CityObj;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implementers must also handle the AlarmViewListener callbacks this interface extends.
 */
public interface CityListView extends AlarmViewListener {
    default void showLoading() {
    }

    default void refreshTitle() {
    }

    default void onAttach(Activity activity) {
    }

    default void getInstance2() {
    }

    default void onSelectionChanged(boolean screenMode, boolean isComplete) {
    }

    void hideLoading();

    void showError();

    void showEmptyState();

    void clearCities();

    /**
     * Receives the cities both as an ordered list and as a map keyed by string.
     */
    void showCities(ArrayList<CityObj> arrayList, Map<String, CityObj> map);

    void refreshCities();
}
