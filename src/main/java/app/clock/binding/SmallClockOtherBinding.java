/*
 * Inflates or binds the small four-clock card, exposing the four CardClockView children of a
 * RelativeLayout root. inflate creates the detached root, optionally attaches it and calls bind.
 * bind looks the clocks up in the order first, fourth, second, third, matching the constructor's
 * parameter order. It throws a NullPointerException naming the first id in that order that is
 * missing.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;
import com.motorola.plugin.myscreen.views.CardClockView;

/**
 * ViewBinding for small_clock_card_other.xml
 */
public final class SmallClockOtherBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final CardClockView firstClock;

    public final CardClockView fourthClock;

    public final CardClockView secondClock;

    public final CardClockView thirdClock;

    /**
     * Parameters follow the lookup order in bind, not numeric order. All four share one type, so
     * swapping two here would compile and put clocks in the wrong fields.
     */
    private SmallClockOtherBinding(RelativeLayout rootView, CardClockView clockFirst,
                                   CardClockView clockFourth, CardClockView clockSecond,
                                   CardClockView clockThird) {
        this.rootView = rootView;
        this.firstClock = clockFirst;
        this.fourthClock = clockFourth;
        this.secondClock = clockSecond;
        this.thirdClock = clockThird;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmallClockOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        int resId = R.layout.small_clock_card_other;
        View root = inflater.inflate(resId, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SmallClockOtherBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.clock_group_other_first;
            CardClockView clockFirst = ViewBindings.findChildViewById(rootView, id);
            if (clockFirst == null) {
                break missingId;
            }

            // The fourth clock is checked before the second and third, so if the fourth and second
            // are both missing, the message names clock_group_other_fourth.
            id = R.id.clock_group_other_fourth;
            CardClockView clockFourth = ViewBindings.findChildViewById(rootView, id);
            if (clockFourth == null) {
                break missingId;
            }

            id = R.id.clock_group_other_second;
            CardClockView clockSecond = ViewBindings.findChildViewById(rootView, id);
            if (clockSecond == null) {
                break missingId;
            }

            id = R.id.clock_group_other_third;
            CardClockView clockThird = ViewBindings.findChildViewById(rootView, id);
            if (clockThird == null) {
                break missingId;
            }

            // Argument order must match the constructor: first, fourth, second, third.
            return new SmallClockOtherBinding((RelativeLayout) rootView, clockFirst,
                    clockFourth, clockSecond, clockThird);
        }
        // Reached only after a break; id names the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
