/*
 * Resolves the views of a corner-row layout from a root that is already inflated, and exposes them
 * as final fields: four RelativeLayouts and three Spaces. Only bind builds an instance, through
 * the private constructor, and getRoot returns the LinearLayout it was given. No inflate method
 * exists here, so a caller such as ClockBottomSheetBinding must inflate the layout and pass its
 * root in.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.motorola.cn.deskclock.R;

/**
 * ViewBinding for bottom_clock_group_corner.xml: the rounded background of each clock row
 */
public final class BottomClockGroupCornerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout cornerFirst;

    @NonNull
    public final RelativeLayout cornerSecond;

    @NonNull
    public final RelativeLayout cornerThird;

    @NonNull
    public final RelativeLayout cornerForth;

    /**
     * There is no spaceFirst field; sp_second, sp_third and sp_forth are the only Space ids looked
     * up.
     */
    @NonNull
    public final Space spaceSecond;

    @NonNull
    public final Space spaceThird;

    @NonNull
    public final Space spaceForth;

    private BottomClockGroupCornerBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout cornerFirst, @NonNull RelativeLayout cornerSecond, @NonNull RelativeLayout cornerThird, @NonNull RelativeLayout cornerForth, @NonNull Space spaceSecond, @NonNull Space spaceThird, @NonNull Space spaceForth) {
        this.rootView = rootView;
        this.cornerFirst = cornerFirst;
        this.cornerSecond = cornerSecond;
        this.cornerThird = cornerThird;
        this.cornerForth = cornerForth;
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
    public static BottomClockGroupCornerBinding bind(@NonNull View rootView) {
        // Set to each id just before its lookup, so after a break it still holds the id that
        // failed and the error message names exactly that view.
        int id;
        // A labeled block replaces a chain of nested ifs: any missing view breaks out to the throw
        // below, and reaching the return means all seven children were found. The String missingId
        // below does not clash with this label, since Java keeps labels and variables in separate
        // namespaces.
        missingId: {
            id = R.id.rl_corner_first;
            // findChildViewById searches below rootView and returns null when no view has the id.
            // The result's type is checked by the cast inserted at this assignment, so a view of
            // another class with this id throws ClassCastException instead of breaking.
            RelativeLayout cornerFirst = ViewBindings.findChildViewById(rootView, id);
            if (cornerFirst == null) {
                break missingId;
            }

            id = R.id.rl_corner_second;
            RelativeLayout cornerSecond = ViewBindings.findChildViewById(rootView, id);
            if (cornerSecond == null) {
                break missingId;
            }

            id = R.id.rl_corner_third;
            RelativeLayout cornerThird = ViewBindings.findChildViewById(rootView, id);
            if (cornerThird == null) {
                break missingId;
            }

            id = R.id.rl_corner_forth;
            RelativeLayout cornerForth = ViewBindings.findChildViewById(rootView, id);
            if (cornerForth == null) {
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

            // The cast needs the root itself to be a LinearLayout; the root's own id is never
            // checked.
            return new BottomClockGroupCornerBinding((LinearLayout) rootView, cornerFirst, cornerSecond, cornerThird, cornerForth, spaceSecond, spaceThird, spaceForth);
        }
        // getResourceName turns the int id into its package:type/name form; for example, a missing
        // sp_third yields the prefix text followed by that package's id/sp_third.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
