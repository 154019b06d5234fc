/*
 * Binds one city clock container, rooted at a LinearLayout, to its name and time TextViews and its
 * CardClockView. bind looks each child up by id in order and throws with the resource name of the
 * first one not found. OtherClockCardBinding calls it on each of its three containers.
 */
package app.clock.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;
import com.motorola.plugin.myscreen.views.CardClockView;

/**
 * ViewBinding for a single city clock container inside clock_card_other.xml
 */
public final class CityClockBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView cityName;

    public final TextView cityTime;

    public final CardClockView clockView;

    private CityClockBinding(LinearLayout rootView, TextView cityName, TextView cityTime,
                             CardClockView clockView) {
        this.rootView = rootView;
        this.cityName = cityName;
        this.cityTime = cityTime;
        this.clockView = clockView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CityClockBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a null lookup breaks to the throw below instead of returning.
        missingId: {
            id = R.id.city_name;
            TextView cityName = ViewBindings.findChildViewById(rootView, id);
            if (cityName == null) {
                break missingId;
            }

            // city_time also appears in the sibling containers, but this lookup searches only
            // under the given container, so it binds this container's own view.
            id = R.id.city_time;
            TextView cityTime = ViewBindings.findChildViewById(rootView, id);
            if (cityTime == null) {
                break missingId;
            }

            id = R.id.clock_view;
            CardClockView clockView = ViewBindings.findChildViewById(rootView, id);
            if (clockView == null) {
                break missingId;
            }

            // Throws ClassCastException if the container root is not a LinearLayout.
            return new CityClockBinding((LinearLayout) rootView, cityName, cityTime, clockView);
        }

        // Example: a container without clock_view leaves id at R.id.clock_view, so the message
        // ends with id/clock_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
