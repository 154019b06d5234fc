/*
 * Inflates or binds the small add-clock card, whose RelativeLayout root contains a single
 * CardClockView. inflate creates the view detached, optionally adds it to parent and returns
 * bind's result. bind resolves the one clock by id or throws with its resource name.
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
 * ViewBinding for small_clock_card_add.xml
 */
public final class SmallClockAddBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final CardClockView clockAddOne;

    private SmallClockAddBinding(RelativeLayout rootView, CardClockView clockAddOne) {
        this.rootView = rootView;
        this.clockAddOne = clockAddOne;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmallClockAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        int resId = R.layout.small_clock_card_add;
        // Inflating with the parent but not attaching gives the root layout params from parent
        // without adding it yet.
        View root = inflater.inflate(resId, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SmallClockAddBinding bind(@NonNull View rootView) {
        int id;
        // Only one child is required, so the labelled block has a single exit to the error path.
        missingId: {
            id = R.id.clock_add_one;
            CardClockView clockAddOne = ViewBindings.findChildViewById(rootView, id);
            if (clockAddOne == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a RelativeLayout.
            return new SmallClockAddBinding((RelativeLayout) rootView, clockAddOne);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
