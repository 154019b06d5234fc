package com.motorola.cn.deskclock.worldclock;

import com.motorola.cn.deskclock.TimerListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implementers must also handle the TimerListener callbacks this interface extends.
 */
public interface CityListView extends TimerListener {
    void showLoading();

    void hideLoading();

    void showError();

    void showEmptyState();

    void clearCities();

    void showCities(ArrayList arrayList, Map map);

    void refreshCities();
}
