/*
 * Inflates or binds the small three-clock card, exposing the three CardClockView children of a
 * RelativeLayout root. inflate creates the root detached, attaches it to parent on request and
 * passes it to bind. bind resolves the clocks in the order first, second, third. It either returns
 * the holder or throws a NullPointerException with the resource name of the first missing id.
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
 * ViewBinding for small_clock_card_third.xml
 */
public final class SmallClockThirdBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final CardClockView firstClock;

    public final CardClockView secondClock;

    public final CardClockView thirdClock;

    private SmallClockThirdBinding(RelativeLayout rootView, CardClockView clockFirst,
                                   CardClockView clockSecond, CardClockView clockThird) {
        this.rootView = rootView;
        this.firstClock = clockFirst;
        this.secondClock = clockSecond;
        this.thirdClock = clockThird;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmallClockThirdBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.small_clock_card_third;
        View root = inflater.inflate(resId, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SmallClockThirdBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // These are the same clock_group_other ids the four-clock card uses; this binding
            // looks up only the first three and never a fourth.
            id = R.id.clock_group_other_first;
            CardClockView clockFirst = ViewBindings.findChildViewById(rootView, id);
            if (clockFirst == null) {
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

            // The cast requires a RelativeLayout root.
            return new SmallClockThirdBinding((RelativeLayout) rootView, clockFirst, clockSecond,
                    clockThird);
        }
        // Example: with the third clock absent, id is R.id.clock_group_other_third when the block
        // exits, and the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
