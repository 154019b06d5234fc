package com.motorola.cn.deskclock;

import androidx.lifecycle.ViewModel;

/**
 * The page lifecycle calls a MultiViewController forwards to the views it holds.
 */
public interface TimerActions {

    void onDestroy();

    void onPause();

    void onResume();

    void onStop();

    void setUserVisibleHint(boolean isVisibleToUser);

    void bindViewModel(ViewModel viewModel);
}
