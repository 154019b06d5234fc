/*
 * Resolves the time-line layout's children from a root that is already inflated: a FrameLayout,
 * four TimeClusterLayouts and three Spaces, held as final fields beside the root LinearLayout.
 * bind is the only way to get an instance; it checks the eight ids in a fixed order and stops at
 * the first one that is absent. This layout reuses sp_second, sp_third and sp_forth, the same ids
 * the corner layout uses, so each layout must be bound from its own root for the lookups to land
 * in the right subtree.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import com.motorola.plugin.myscreen.views.TimeClusterLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.motorola.cn.deskclock.R;

/**
 * ViewBinding for bottom_clock_group_time.xml: one time line per clock, scrolled together
 */
public final class BottomClockGroupTimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by R.id.scroll_view, not by an id matching the field name. The view with that id must
     * be a FrameLayout or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout timeScroll;

    @NonNull
    public final TimeClusterLayout timeFirst;

    @NonNull
    public final TimeClusterLayout tclTimeSecond;

    @NonNull
    public final TimeClusterLayout tclTimeThird;

    @NonNull
    public final TimeClusterLayout tclTimeForth;

    @NonNull
    public final Space spaceSecond;

    @NonNull
    public final Space spaceThird;

    @NonNull
    public final Space spaceForth;

    private BottomClockGroupTimeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout timeScroll, @NonNull TimeClusterLayout timeFirst, @NonNull TimeClusterLayout tclTimeSecond, @NonNull TimeClusterLayout tclTimeThird, @NonNull TimeClusterLayout tclTimeForth, @NonNull Space spaceSecond, @NonNull Space spaceThird, @NonNull Space spaceForth) {
        this.rootView = rootView;
        this.timeScroll = timeScroll;
        this.timeFirst = timeFirst;
        this.tclTimeSecond = tclTimeSecond;
        this.tclTimeThird = tclTimeThird;
        this.tclTimeForth = tclTimeForth;
        this.spaceSecond = spaceSecond;
        this.spaceThird = spaceThird;
        this.spaceForth = spaceForth;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomClockGroupTimeBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; a break leaves it pointing at the missing view,
        // which the message after the block reports.
        int id;
        missingId: {
            id = R.id.scroll_view;
            FrameLayout timeScroll = ViewBindings.findChildViewById(rootView, id);
            if (timeScroll == null) {
                break missingId;
            }

            id = R.id.tcl_time_first;
            // Only the first cluster's field drops the tcl prefix that its id tcl_time_first
            // carries; the other three fields keep it.
            TimeClusterLayout timeFirst = ViewBindings.findChildViewById(rootView, id);
            if (timeFirst == null) {
                break missingId;
            }

            id = R.id.tcl_time_second;
            TimeClusterLayout tclTimeSecond = ViewBindings.findChildViewById(rootView, id);
            if (tclTimeSecond == null) {
                break missingId;
            }

            id = R.id.tcl_time_third;
            TimeClusterLayout tclTimeThird = ViewBindings.findChildViewById(rootView, id);
            if (tclTimeThird == null) {
                break missingId;
            }

            id = R.id.tcl_time_forth;
            TimeClusterLayout tclTimeForth = ViewBindings.findChildViewById(rootView, id);
            if (tclTimeForth == null) {
                break missingId;
            }

            id = R.id.sp_second;
            Space spaceSecond = ViewBindings.findChildViewById(rootView, id);
            if (spaceSecond == null) {
                break missingId;
            }

            id = R.id.sp_third;
            Space spaceThird = ViewBindings.findChildViewById(rootView, id);
            if (spaceThird == null) {
                break missingId;
            }

            id = R.id.sp_forth;
            Space spaceForth = ViewBindings.findChildViewById(rootView, id);
            if (spaceForth == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast requires the root to be a
            // LinearLayout.
            return new BottomClockGroupTimeBinding((LinearLayout) rootView, timeScroll, timeFirst, tclTimeSecond, tclTimeThird, tclTimeForth, spaceSecond, spaceThird, spaceForth);
        }
        // Example: with tcl_time_third absent, the first three lookups pass, id is set to
        // R.id.tcl_time_third, the break fires and the NullPointerException names that id; the
        // fourth cluster and the Spaces are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
