/*
 * Inflates or binds a four-slot card. bind finds each slot's container by id and hands it to
 * CityClockBinding.bind, storing four nested bindings instead of raw views. Slots are handled
 * strictly in order, first to fourth, and each nested bind runs before the next slot is looked up,
 * so a failure in an earlier slot stops the later ones from being tried. The root is exposed
 * through getRoot and must be a LinearLayout.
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
 * ViewBinding for clock_card_four.xml: four clock_card_four_item slots, local first.
 */
public final class ClockCardFourBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The slot's container view is not kept as a separate field; it is the view this nested
     * binding was bound from.
     */
    @NonNull
    public final CityClockBinding clockFirstContainer;

    @NonNull
    public final CityClockBinding clockSecondContainer;

    @NonNull
    public final CityClockBinding clockThirdContainer;

    @NonNull
    public final CityClockBinding clockFourthContainer;

    private ClockCardFourBinding(@NonNull LinearLayout rootView, @NonNull CityClockBinding clockFirstContainer,
                                 @NonNull CityClockBinding clockSecondContainer,
                                 @NonNull CityClockBinding clockThirdContainer,
                                 @NonNull CityClockBinding clockFourthContainer) {
        this.rootView = rootView;
        this.clockFirstContainer = clockFirstContainer;
        this.clockSecondContainer = clockSecondContainer;
        this.clockThirdContainer = clockThirdContainer;
        this.clockFourthContainer = clockFourthContainer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClockCardFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated unattached and added by hand afterwards, so bind always receives the layout
        // root rather than the parent. parent must be non-null when attachToParent is true.
        int resId = R.layout.clock_card_four;
        View root = inflater.inflate(resId, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ClockCardFourBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.clock_first_container;
            // Typed as View rather than a specific class, because it is only passed to
            // CityClockBinding.bind, which accepts a View.
            View clockFirstContainer = ViewBindings.findChildViewById(rootView, id);
            if (clockFirstContainer == null) {
                break missingId;
            }
            // Anything CityClockBinding.bind throws passes straight out of this method, since
            // nothing here catches it.
            CityClockBinding clockFirstBinding = CityClockBinding.bind(clockFirstContainer);

            id = R.id.clock_second_container;
            View clockSecondContainer = ViewBindings.findChildViewById(rootView, id);
            if (clockSecondContainer == null) {
                break missingId;
            }
            CityClockBinding clockSecondBinding = CityClockBinding.bind(clockSecondContainer);

            id = R.id.clock_third_container;
            View clockThirdContainer = ViewBindings.findChildViewById(rootView, id);
            if (clockThirdContainer == null) {
                break missingId;
            }
            CityClockBinding clockThirdBinding = CityClockBinding.bind(clockThirdContainer);

            id = R.id.clock_fourth_container;
            View clockFourthContainer = ViewBindings.findChildViewById(rootView, id);
            if (clockFourthContainer == null) {
                break missingId;
            }
            CityClockBinding clockFourthBinding = CityClockBinding.bind(clockFourthContainer);

            return new ClockCardFourBinding((LinearLayout) rootView, clockFirstBinding, clockSecondBinding,
                    clockThirdBinding, clockFourthBinding);
        }
        // Reached only by a break. For example, a missing clock_third_container leaves id =
        // R.id.clock_third_container after slots one and two were bound, and the message gives its
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
