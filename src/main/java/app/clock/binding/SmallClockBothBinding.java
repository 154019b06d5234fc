/*
 * Inflates or binds the small two-clock card, exposing the two CardClockView children of a
 * RelativeLayout root. inflate creates the root detached, adds it to parent on request and passes
 * it to bind. bind looks up the first clock and then the second. It returns a holder only when
 * both exist; otherwise it throws a NullPointerException carrying the name of the first id not
 * found.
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
 * ViewBinding for small_clock_card_both.xml
 */
public final class SmallClockBothBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Bound from R.id.clock_group_two_first.
     */
    public final CardClockView firstClock;

    /**
     * Bound from R.id.clock_group_two_second.
     */
    public final CardClockView secondClock;

    private SmallClockBothBinding(RelativeLayout rootView, CardClockView clockFirst,
                                  CardClockView clockSecond) {
        this.rootView = rootView;
        this.firstClock = clockFirst;
        this.secondClock = clockSecond;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmallClockBothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        int resId = R.layout.small_clock_card_both;
        View root = inflater.inflate(resId, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SmallClockBothBinding bind(@NonNull View rootView) {
        int id;
        // If both clocks are absent, the message names clock_group_two_first, since the block
        // leaves at the first null.
        missingId: {
            id = R.id.clock_group_two_first;
            CardClockView clockFirst = ViewBindings.findChildViewById(rootView, id);
            if (clockFirst == null) {
                break missingId;
            }

            id = R.id.clock_group_two_second;
            CardClockView clockSecond = ViewBindings.findChildViewById(rootView, id);
            if (clockSecond == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast.
            return new SmallClockBothBinding((RelativeLayout) rootView, clockFirst, clockSecond);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
