/*
 * Binds one city row, rooted at a LinearLayout, to its address, time and time-difference
 * TextViews, a divider View and a TimeAxisLayout. bind does one id lookup per child in a fixed
 * order. It either returns the filled holder or throws, naming the first missing id.
 * XLargeClockOtherBinding calls it once for each of its four row containers, so the same ids
 * resolve separately inside each container.
 */
package app.clock.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;
import com.motorola.plugin.myscreen.views.TimeAxisLayout;

/**
 * ViewBinding for a city clock with time axis inside x_large_clock_card_other.xml
 */
public final class CityAddressBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView cityAddress;

    public final TextView cityTime;

    public final TextView cityTimeDiff;

    /**
     * Typed only as View, so a view of any class with R.id.divider satisfies the lookup.
     */
    public final View divider;

    public final TimeAxisLayout timeLayout;

    private CityAddressBinding(LinearLayout rootView, TextView cityAddress, TextView cityTime,
                               TextView timeDiff, View divider, TimeAxisLayout timeLine) {
        this.rootView = rootView;
        this.cityAddress = cityAddress;
        this.cityTime = cityTime;
        this.cityTimeDiff = timeDiff;
        this.divider = divider;
        this.timeLayout = timeLine;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CityAddressBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the error path reports the child that failed.
        int id;
        missingId: {
            // Lookups run address, time, time difference, divider, then time axis. If several
            // children are absent, only the first in this order is reported.
            id = R.id.city_address;
            TextView cityAddress = ViewBindings.findChildViewById(rootView, id);
            if (cityAddress == null) {
                break missingId;
            }

            id = R.id.city_time;
            TextView cityTime = ViewBindings.findChildViewById(rootView, id);
            if (cityTime == null) {
                break missingId;
            }

            id = R.id.city_time_diff;
            TextView timeDiff = ViewBindings.findChildViewById(rootView, id);
            if (timeDiff == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.ll_time_layout;
            TimeAxisLayout timeLine = ViewBindings.findChildViewById(rootView, id);
            if (timeLine == null) {
                break missingId;
            }

            // The cast requires the passed root to be a LinearLayout.
            return new CityAddressBinding((LinearLayout) rootView, cityAddress, cityTime,
                    timeDiff, divider, timeLine);
        }
        // Reached only through a break, with id still set to the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
