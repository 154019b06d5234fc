/*
 * Inflates or binds the x-large add-clock card. Its LinearLayout root holds a card header, one
 * city's name, time and time-difference TextViews, and a ConstraintLayout of clock containers.
 * inflate creates the detached root, optionally attaches it and calls bind. bind first finds the
 * header container and binds it through CardHeaderBinding, then resolves the other children one by
 * one. Any absent view ends in a NullPointerException naming its id.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;

/**
 * ViewBinding for x_large_clock_card_add.xml
 */
public final class XLargeClockAddBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Nested binding over R.id.card_header_container.
     */
    public final CardHeaderBinding header;

    public final TextView cityName;

    public final TextView cityTime;

    /**
     * Bound from R.id.city_time_diff.
     */
    public final TextView cityTimeDiff;

    public final ConstraintLayout clockContainers;

    /**
     * Parameter names differ from the fields, and the mapping is by position: timeName goes to
     * cityName, timePhone to cityTime, timeDiff to cityTimeDiff.
     */
    private XLargeClockAddBinding(LinearLayout rootView, CardHeaderBinding containerHeader,
                                  TextView timeName, TextView timePhone, TextView timeDiff,
                                  ConstraintLayout timeContainers) {
        this.rootView = rootView;
        this.header = containerHeader;
        this.cityName = timeName;
        this.cityTime = timePhone;
        this.cityTimeDiff = timeDiff;
        this.clockContainers = timeContainers;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XLargeClockAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        int resId = R.layout.x_large_clock_card_add;
        View root = inflater.inflate(resId, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static XLargeClockAddBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_header_container;
            View containerHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (containerHeaderView == null) {
                break missingId;
            }
            // Throws from inside CardHeaderBinding if the header lacks any of its own children,
            // before the city views are checked.
            CardHeaderBinding containerHeader = CardHeaderBinding.bind(containerHeaderView);

            // These lookups search the whole root rather than a nested container, so the view
            // bound is whichever one under the root carries each id.
            id = R.id.city_name;
            TextView timeName = ViewBindings.findChildViewById(rootView, id);
            if (timeName == null) {
                break missingId;
            }

            id = R.id.city_time;
            TextView timePhone = ViewBindings.findChildViewById(rootView, id);
            if (timePhone == null) {
                break missingId;
            }

            id = R.id.city_time_diff;
            // timeTablet holds the city_time_diff view and is passed as the time-difference
            // argument.
            TextView timeTablet = ViewBindings.findChildViewById(rootView, id);
            if (timeTablet == null) {
                break missingId;
            }

            id = R.id.clock_containers;
            ConstraintLayout timeContainers = ViewBindings.findChildViewById(rootView, id);
            if (timeContainers == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout.
            return new XLargeClockAddBinding((LinearLayout) rootView, containerHeader, timeName,
                    timePhone, timeTablet, timeContainers);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
