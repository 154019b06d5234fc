/*
 * Binds one city block, rooted at a ConstraintLayout, to its name, time and time-difference
 * TextViews and a TimeAxisLayout. bind looks up the four children in order. It either returns the
 * holder or throws a NullPointerException naming the first missing id. XLargeClockBothBinding
 * binds two of these, one per clock block.
 */
package app.clock.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;
import com.motorola.plugin.myscreen.views.TimeAxisLayout;

/**
 * ViewBinding for a city clock with time axis inside x_large_clock_card_both.xml
 */
public final class CityTimeAxisBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView cityName;

    public final TextView cityTime;

    public final TextView cityTimeDiff;

    /**
     * Found under R.id.ll_time_layout.
     */
    public final TimeAxisLayout timeLayout;

    private CityTimeAxisBinding(ConstraintLayout rootView, TextView cityName, TextView cityTime,
                                TextView timeDiff, TimeAxisLayout timeLine) {
        this.rootView = rootView;
        this.cityName = cityName;
        this.cityTime = cityTime;
        this.cityTimeDiff = timeDiff;
        this.timeLayout = timeLine;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CityTimeAxisBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order decides which id is reported when more than one child is missing: name,
        // time, time difference, then time axis.
        missingId: {
            id = R.id.city_name;
            TextView cityName = ViewBindings.findChildViewById(rootView, id);
            if (cityName == null) {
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

            id = R.id.ll_time_layout;
            TimeAxisLayout timeLine = ViewBindings.findChildViewById(rootView, id);
            if (timeLine == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or the cast fails.
            return new CityTimeAxisBinding((ConstraintLayout) rootView, cityName, cityTime,
                    timeDiff, timeLine);
        }
        // id still holds the lookup that returned null, because each break happens right after its
        // own assignment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
