/*
 * Inflates or binds the x-large two-clock card: a LinearLayout root with two city blocks, a header
 * and a RelativeLayout of clock containers. inflate creates the detached root, optionally attaches
 * it and calls bind. bind finds card_clock_first and card_clock_second and binds each through
 * CityTimeAxisBinding. It then binds the header through CardHeaderBinding and finds the containers
 * layout. A missing block or layout is reported here; a missing view inside a nested block throws
 * from that block's own bind.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.motorola.cn.deskclock.R;

/**
 * ViewBinding for x_large_clock_card_both.xml
 */
public final class XLargeClockBothBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Nested binding for the block at R.id.card_clock_first.
     */
    public final CityTimeAxisBinding firstClock;

  /**
   * Nested binding for the block at R.id.card_clock_second.
   */
  public final CityTimeAxisBinding secondClock;

  public final CardHeaderBinding header;

  public final RelativeLayout clockContainers;

  private XLargeClockBothBinding(LinearLayout rootView, CityTimeAxisBinding firstTimeLine,
      CityTimeAxisBinding secondTimeLine, CardHeaderBinding timeHeader,
      RelativeLayout timeContainers) {
    this.rootView = rootView;
        this.firstClock = firstTimeLine;
    this.secondClock = secondTimeLine;
    this.header = timeHeader;
    this.clockContainers = timeContainers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

    @NonNull
    public static XLargeClockBothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        int resId = R.layout.x_large_clock_card_both;
        View root = inflater.inflate(resId, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static XLargeClockBothBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_clock_first;
            View firstTimeLineView = ViewBindings.findChildViewById(rootView, id);
            if (firstTimeLineView == null) {
                break missingId;
            }
            // Binding per block keeps the shared ids, such as city_name, apart, since each nested
            // lookup searches only inside its own block.
            CityTimeAxisBinding firstTimeLine = CityTimeAxisBinding.bind(firstTimeLineView);

            id = R.id.card_clock_second;
            View secondTimeLineView = ViewBindings.findChildViewById(rootView, id);
            if (secondTimeLineView == null) {
                break missingId;
            }
            CityTimeAxisBinding secondTimeLine = CityTimeAxisBinding.bind(secondTimeLineView);

            // The header is checked after both clocks, so a broken clock block is reported before
            // a missing header.
            id = R.id.card_header_container;
            View timeHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (timeHeaderView == null) {
                break missingId;
            }
            CardHeaderBinding timeHeader = CardHeaderBinding.bind(timeHeaderView);

            id = R.id.clock_containers;
            // Typed as RelativeLayout here, whereas the add and four-clock cards bind
            // clock_containers as ConstraintLayout and LinearLayout.
            RelativeLayout timeContainers = ViewBindings.findChildViewById(rootView, id);
            if (timeContainers == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout.
            return new XLargeClockBothBinding((LinearLayout) rootView, firstTimeLine, secondTimeLine,
                    timeHeader, timeContainers);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
