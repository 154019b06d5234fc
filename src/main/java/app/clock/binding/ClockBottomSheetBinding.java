/*
 * Inflates or binds the bottom sheet layout and exposes its close and create buttons, a container,
 * a dash line and three nested bindings. Both inflate methods end in bind, which looks views up in
 * a fixed order. For the corner, time and title containers, bind hands the found view to that
 * class's own bind, so their children are resolved only inside that subtree. That scoping lets the
 * corner and time layouts reuse sp_second, sp_third and sp_forth without their lookups colliding.
 * The first missing view, outer or nested, aborts binding with a NullPointerException.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.motorola.plugin.myscreen.views.DashLine;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.motorola.cn.deskclock.R;

/**
 * ViewBinding for activity_clock_bottom_sheet.xml: the world clocks' time lines with the draggable dash line
 */
public final class ClockBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final Button createButton;

    @NonNull
    public final FrameLayout groupContainer;

    /**
     * A nested binding rather than a View; the container view itself is reachable through
     * cornerLayout.getRoot().
     */
    @NonNull
    public final BottomClockGroupCornerBinding cornerLayout;

    @NonNull
    public final BottomClockGroupTimeBinding groupTimeContainer;

    @NonNull
    public final BottomClockGroupTitleBinding titleLayout;

    @NonNull
    public final DashLine dashLine;

    private ClockBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull Button createButton, @NonNull FrameLayout groupContainer, @NonNull BottomClockGroupCornerBinding cornerLayout, @NonNull BottomClockGroupTimeBinding groupTimeContainer, @NonNull BottomClockGroupTitleBinding titleLayout, @NonNull DashLine dashLine) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.createButton = createButton;
        this.groupContainer = groupContainer;
        this.cornerLayout = cornerLayout;
        this.groupTimeContainer = groupTimeContainer;
        this.titleLayout = titleLayout;
        this.dashLine = dashLine;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClockBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to build LayoutParams
        // from, so they are dropped; attaching is off.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClockBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        int resId = R.layout.activity_clock_bottom_sheet;
        // Always inflated unattached so that the returned view is the layout's root, which bind
        // casts; inflating with attach set would return the parent instead. Passing parent still
        // lets LayoutParams be built for the root.
        View root = inflater.inflate(resId, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ClockBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ib_close;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.btn_create;
            Button createButton = ViewBindings.findChildViewById(rootView, id);
            if (createButton == null) {
                break missingId;
            }

            id = R.id.group_container;
            FrameLayout groupContainer = ViewBindings.findChildViewById(rootView, id);
            if (groupContainer == null) {
                break missingId;
            }

            id = R.id.group_corner_container;
            View cornerLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (cornerLayoutView == null) {
                break missingId;
            }
            // Binding the nested layout at once means its own missing views throw from inside that
            // bind, before the remaining outer ids are checked.
            BottomClockGroupCornerBinding cornerLayout = BottomClockGroupCornerBinding.bind(cornerLayoutView);

            id = R.id.group_time_container;
            View groupTimeContainerView = ViewBindings.findChildViewById(rootView, id);
            if (groupTimeContainerView == null) {
                break missingId;
            }
            BottomClockGroupTimeBinding groupTimeContainer = BottomClockGroupTimeBinding.bind(groupTimeContainerView);

            id = R.id.group_title_container;
            View titleLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (titleLayoutView == null) {
                break missingId;
            }
            BottomClockGroupTitleBinding titleLayout = BottomClockGroupTitleBinding.bind(titleLayoutView);

            id = R.id.dash_line;
            DashLine dashLine = ViewBindings.findChildViewById(rootView, id);
            if (dashLine == null) {
                break missingId;
            }

            // The dash line is looked up last, so it is checked only once all three nested
            // bindings have succeeded.
            return new ClockBottomSheetBinding((LinearLayout) rootView, closeButton, createButton, groupContainer, cornerLayout, groupTimeContainer, titleLayout, dashLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
