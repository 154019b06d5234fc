/*
 * Resolves the title rows of a clock group from a root that is already inflated: four rows, each a
 * LinearLayout holding five TextViews, plus three Spaces, twenty-seven lookups in all. Each row's
 * views are found in the same order (row, location, diff day, time, date, AM/PM) before the next
 * row starts, so the first absent view in that order is the one reported. bind builds the instance
 * through the private constructor, whose twenty-eight parameters are the root followed by the
 * fields in declaration order. Nothing in this class sets text; the public TextViews are filled
 * after binding.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.motorola.cn.deskclock.R;

/**
 * ViewBinding for bottom_clock_group_title.xml: name, hour difference, time, date and AM/PM of each clock
 */
public final class BottomClockGroupTitleBinding implements ViewBinding {
    /**
     * The root is not looked up by id; bind casts the View it receives, so this is whatever view
     * the caller passed in.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The row LinearLayout is kept alongside its five TextViews, so a whole row can be changed as
     * one view.
     */
    @NonNull
    public final LinearLayout titleFirst;

    @NonNull
    public final TextView locationFirst;

    @NonNull
    public final TextView diffDayFirst;

    /**
     * Found by R.id.tv_time_first. The Label suffix appears only in the field names; the ids
     * follow the tv_part_row pattern.
     */
    @NonNull
    public final TextView timeFirstLabel;

    @NonNull
    public final TextView dateFirst;

    @NonNull
    public final TextView amPmFirst;

    @NonNull
    public final LinearLayout titleSecond;

    @NonNull
    public final TextView locationSecond;

    @NonNull
    public final TextView diffDaySecond;

    @NonNull
    public final TextView timeSecondLabel;

    @NonNull
    public final TextView dateSecond;

    @NonNull
    public final TextView amPmSecond;

    @NonNull
    public final LinearLayout titleThird;

    @NonNull
    public final TextView locationThird;

    @NonNull
    public final TextView diffDayThird;

    @NonNull
    public final TextView timeThirdLabel;

    @NonNull
    public final TextView dateThird;

    @NonNull
    public final TextView amPmThird;

    @NonNull
    public final LinearLayout titleForth;

    @NonNull
    public final TextView locationForth;

    @NonNull
    public final TextView diffDayForth;

    @NonNull
    public final TextView timeForthLabel;

    @NonNull
    public final TextView dateForth;

    @NonNull
    public final TextView amPmForth;

    /**
     * The ids behind these three fields are sp_title_second, sp_title_third and sp_title_forth.
     * There is no first one, so these are the only Spaces looked up.
     */
    @NonNull
    public final Space titleSpaceSecond;

    @NonNull
    public final Space titleSpaceThird;

    @NonNull
    public final Space titleSpaceForth;

    /**
     * The parameter order must match the argument list in bind exactly. Many parameters share the
     * TextView type, so swapping two would still compile and wire a field to the wrong view.
     */
    private BottomClockGroupTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleFirst, @NonNull TextView locationFirst, @NonNull TextView diffDayFirst, @NonNull TextView timeFirstLabel, @NonNull TextView dateFirst, @NonNull TextView amPmFirst, @NonNull LinearLayout titleSecond, @NonNull TextView locationSecond, @NonNull TextView diffDaySecond, @NonNull TextView timeSecondLabel, @NonNull TextView dateSecond, @NonNull TextView amPmSecond, @NonNull LinearLayout titleThird, @NonNull TextView locationThird, @NonNull TextView diffDayThird, @NonNull TextView timeThirdLabel, @NonNull TextView dateThird, @NonNull TextView amPmThird, @NonNull LinearLayout titleForth, @NonNull TextView locationForth, @NonNull TextView diffDayForth, @NonNull TextView timeForthLabel, @NonNull TextView dateForth, @NonNull TextView amPmForth, @NonNull Space titleSpaceSecond, @NonNull Space titleSpaceThird, @NonNull Space titleSpaceForth) {
        this.rootView = rootView;
        this.titleFirst = titleFirst;
        this.locationFirst = locationFirst;
        this.diffDayFirst = diffDayFirst;
        this.timeFirstLabel = timeFirstLabel;
        this.dateFirst = dateFirst;
        this.amPmFirst = amPmFirst;
        this.titleSecond = titleSecond;
        this.locationSecond = locationSecond;
        this.diffDaySecond = diffDaySecond;
        this.timeSecondLabel = timeSecondLabel;
        this.dateSecond = dateSecond;
        this.amPmSecond = amPmSecond;
        this.titleThird = titleThird;
        this.locationThird = locationThird;
        this.diffDayThird = diffDayThird;
        this.timeThirdLabel = timeThirdLabel;
        this.dateThird = dateThird;
        this.amPmThird = amPmThird;
        this.titleForth = titleForth;
        this.locationForth = locationForth;
        this.diffDayForth = diffDayForth;
        this.timeForthLabel = timeForthLabel;
        this.dateForth = dateForth;
        this.amPmForth = amPmForth;
        this.titleSpaceSecond = titleSpaceSecond;
        this.titleSpaceThird = titleSpaceThird;
        this.titleSpaceForth = titleSpaceForth;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomClockGroupTitleBinding bind(@NonNull View rootView) {
        // Reassigned before each of the twenty-seven lookups, so when a break fires it holds the
        // id that came back null.
        int id;
        // Leaving this block by break skips the return and falls through to the throw. The block
        // cannot finish without a break, because its last statement returns.
        missingId: {
            // Row one is resolved first, and each row is bound whole before the next, so a missing
            // view in row one stops the search before rows two to four are examined.
            id = R.id.ll_title_first;
            LinearLayout titleFirst = ViewBindings.findChildViewById(rootView, id);
            if (titleFirst == null) {
                break missingId;
            }

            id = R.id.tv_location_first;
            // Assigning to a TextView compiles for any View because findChildViewById is generic.
            // A view with this id of another class throws ClassCastException here instead of
            // taking the break.
            TextView locationFirst = ViewBindings.findChildViewById(rootView, id);
            if (locationFirst == null) {
                break missingId;
            }

            id = R.id.tv_diff_day_first;
            TextView diffDayFirst = ViewBindings.findChildViewById(rootView, id);
            if (diffDayFirst == null) {
                break missingId;
            }

            id = R.id.tv_time_first;
            TextView timeFirstLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeFirstLabel == null) {
                break missingId;
            }

            id = R.id.tv_date_first;
            TextView dateFirst = ViewBindings.findChildViewById(rootView, id);
            if (dateFirst == null) {
                break missingId;
            }

            id = R.id.tv_am_pm_first;
            TextView amPmFirst = ViewBindings.findChildViewById(rootView, id);
            if (amPmFirst == null) {
                break missingId;
            }

            id = R.id.ll_title_second;
            LinearLayout titleSecond = ViewBindings.findChildViewById(rootView, id);
            if (titleSecond == null) {
                break missingId;
            }

            id = R.id.tv_location_second;
            TextView locationSecond = ViewBindings.findChildViewById(rootView, id);
            if (locationSecond == null) {
                break missingId;
            }

            id = R.id.tv_diff_day_second;
            TextView diffDaySecond = ViewBindings.findChildViewById(rootView, id);
            if (diffDaySecond == null) {
                break missingId;
            }

            id = R.id.tv_time_second;
            TextView timeSecondLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeSecondLabel == null) {
                break missingId;
            }

            id = R.id.tv_date_second;
            TextView dateSecond = ViewBindings.findChildViewById(rootView, id);
            if (dateSecond == null) {
                break missingId;
            }

            id = R.id.tv_am_pm_second;
            TextView amPmSecond = ViewBindings.findChildViewById(rootView, id);
            if (amPmSecond == null) {
                break missingId;
            }

            id = R.id.ll_title_third;
            LinearLayout titleThird = ViewBindings.findChildViewById(rootView, id);
            if (titleThird == null) {
                break missingId;
            }

            id = R.id.tv_location_third;
            TextView locationThird = ViewBindings.findChildViewById(rootView, id);
            if (locationThird == null) {
                break missingId;
            }

            id = R.id.tv_diff_day_third;
            TextView diffDayThird = ViewBindings.findChildViewById(rootView, id);
            if (diffDayThird == null) {
                break missingId;
            }

            id = R.id.tv_time_third;
            TextView timeThirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeThirdLabel == null) {
                break missingId;
            }

            id = R.id.tv_date_third;
            TextView dateThird = ViewBindings.findChildViewById(rootView, id);
            if (dateThird == null) {
                break missingId;
            }

            id = R.id.tv_am_pm_third;
            TextView amPmThird = ViewBindings.findChildViewById(rootView, id);
            if (amPmThird == null) {
                break missingId;
            }

            id = R.id.ll_title_forth;
            LinearLayout titleForth = ViewBindings.findChildViewById(rootView, id);
            if (titleForth == null) {
                break missingId;
            }

            id = R.id.tv_location_forth;
            TextView locationForth = ViewBindings.findChildViewById(rootView, id);
            if (locationForth == null) {
                break missingId;
            }

            id = R.id.tv_diff_day_forth;
            TextView diffDayForth = ViewBindings.findChildViewById(rootView, id);
            if (diffDayForth == null) {
                break missingId;
            }

            id = R.id.tv_time_forth;
            TextView timeForthLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeForthLabel == null) {
                break missingId;
            }

            id = R.id.tv_date_forth;
            TextView dateForth = ViewBindings.findChildViewById(rootView, id);
            if (dateForth == null) {
                break missingId;
            }

            id = R.id.tv_am_pm_forth;
            TextView amPmForth = ViewBindings.findChildViewById(rootView, id);
            if (amPmForth == null) {
                break missingId;
            }

            // The three Spaces come after all four rows, so they are checked only when every row
            // view exists.
            id = R.id.sp_title_second;
            Space titleSpaceSecond = ViewBindings.findChildViewById(rootView, id);
            if (titleSpaceSecond == null) {
                break missingId;
            }

            id = R.id.sp_title_third;
            Space titleSpaceThird = ViewBindings.findChildViewById(rootView, id);
            if (titleSpaceThird == null) {
                break missingId;
            }

            id = R.id.sp_title_forth;
            Space titleSpaceForth = ViewBindings.findChildViewById(rootView, id);
            if (titleSpaceForth == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; the argument order mirrors the
            // constructor's parameters.
            return new BottomClockGroupTitleBinding((LinearLayout) rootView, titleFirst, locationFirst, diffDayFirst, timeFirstLabel, dateFirst, amPmFirst, titleSecond, locationSecond, diffDaySecond, timeSecondLabel, dateSecond, amPmSecond, titleThird, locationThird, diffDayThird, timeThirdLabel, dateThird, amPmThird, titleForth, locationForth, diffDayForth, timeForthLabel, dateForth, amPmForth, titleSpaceSecond, titleSpaceThird, titleSpaceForth);
        }
        // Example: if every view in rows one and two exists but tv_location_third is missing,
        // thirteen lookups pass. The fourteenth breaks with id set to R.id.tv_location_third, and
        // the message carries that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers are not forced to handle it. It reaches whoever
        // called bind, including ClockBottomSheetBinding.bind, which calls this method without
        // catching.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
