/*
 * Inflates or binds the x-large four-clock card: a LinearLayout root holding four city rows, a
 * card header and a LinearLayout of clock containers. inflate creates the detached root,
 * optionally attaches it and calls bind. bind looks up the four row containers in the order first,
 * fourth, second, third, binding each with CityAddressBinding as soon as it is found. It then
 * binds the header with CardHeaderBinding and finally finds the containers layout. The first
 * absent view in that sequence ends the call with a NullPointerException naming its id.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;

/**
 * ViewBinding for x_large_clock_card_other.xml
 */
public final class XLargeClockOtherBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final CityAddressBinding firstClock;

    /**
     * Bound from R.id.card_clock_forth.
     */
    public final CityAddressBinding fourthClock;

    public final CityAddressBinding secondClock;

    public final CityAddressBinding thirdClock;

    public final CardHeaderBinding header;

    public final LinearLayout clockContainers;

    /**
     * Parameters follow the lookup order in bind. All four rows share one type, so a swap here
     * would compile and misplace rows.
     */
    private XLargeClockOtherBinding(LinearLayout rootView, CityAddressBinding clockFirst,
                                    CityAddressBinding clockFourth, CityAddressBinding clockSecond,
                                    CityAddressBinding clockThird,
                                    CardHeaderBinding containerHeader,
                                    LinearLayout clockContainers) {
        this.rootView = rootView;
        this.firstClock = clockFirst;
        this.fourthClock = clockFourth;
        this.secondClock = clockSecond;
        this.thirdClock = clockThird;
        this.header = containerHeader;
        this.clockContainers = clockContainers;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XLargeClockOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        int resId = R.layout.x_large_clock_card_other;
        View root = inflater.inflate(resId, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static XLargeClockOtherBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_clock_first;
            View clockFirstView = ViewBindings.findChildViewById(rootView, id);
            if (clockFirstView == null) {
                break missingId;
            }
            // Each row's children are resolved only inside that row, so the repeated city ids do
            // not clash across the four rows.
            CityAddressBinding clockFirst = CityAddressBinding.bind(clockFirstView);

            // The fourth row is looked up second, so if both card_clock_forth and
            // card_clock_second are missing, the message names card_clock_forth.
            id = R.id.card_clock_forth;
            View clockFourthView = ViewBindings.findChildViewById(rootView, id);
            if (clockFourthView == null) {
                break missingId;
            }
            CityAddressBinding clockFourth = CityAddressBinding.bind(clockFourthView);

            id = R.id.card_clock_second;
            View clockSecondView = ViewBindings.findChildViewById(rootView, id);
            if (clockSecondView == null) {
                break missingId;
            }
            CityAddressBinding clockSecond = CityAddressBinding.bind(clockSecondView);

            id = R.id.card_clock_third;
            View clockThirdView = ViewBindings.findChildViewById(rootView, id);
            if (clockThirdView == null) {
                break missingId;
            }
            CityAddressBinding clockThird = CityAddressBinding.bind(clockThirdView);

            id = R.id.card_header_container;
            View containerHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (containerHeaderView == null) {
                break missingId;
            }
            // A header missing one of its own children throws from CardHeaderBinding with that
            // child's id.
            CardHeaderBinding containerHeader = CardHeaderBinding.bind(containerHeaderView);

            id = R.id.clock_containers;
            LinearLayout clockContainers = ViewBindings.findChildViewById(rootView, id);
            if (clockContainers == null) {
                break missingId;
            }

            // Arguments must stay in constructor order: first, fourth, second, third, header,
            // containers.
            return new XLargeClockOtherBinding((LinearLayout) rootView, clockFirst, clockFourth,
                    clockSecond, clockThird, containerHeader, clockContainers);
        }
        // Only views looked up directly in this method reach this path; nested bind failures have
        // already thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
