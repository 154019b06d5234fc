package com.motorola.cn.deskclock;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

/**
 * One variant (normal, small or CLI) of a tab page, driven by its MultiViewController. The
 * controllers implement it too, so a page's calls reach every variant through them.
 */
public interface AlarmViewListener {

    void attachActivity(Activity activity);

    /**
     * Shows (enabled) or hides this variant; refresh asks it to reload its data, e.g. with an
     * enter animation.
     */
    void setEnabledAndRefresh(boolean enabled, boolean refresh);

    void onDestroy();

    void onPause();

    void onResume();

    void onStop();

    void setUserVisibleHint(boolean isVisibleToUser);

    void bindViewModel(ViewModel viewModel);
}
