/*
 * Inflates or binds a clock card whose LinearLayout root holds three city clock containers, each
 * exposed as a nested CityClockBinding. inflate builds the view tree and delegates to bind. bind
 * finds each container by id and binds its children before moving to the next. A failure inside a
 * container comes from CityClockBinding.bind and names that container's child id; a missing
 * container is reported here.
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
 * 时钟卡片绑定，用于解析 clock_card_other.xml
 */
public final class OtherClockCardBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final CityClockBinding clockFirstContainer;

    public final CityClockBinding clockSecondContainer;

    public final CityClockBinding clockThirdContainer;

    private OtherClockCardBinding(LinearLayout rootView, CityClockBinding clockFirstContainer,
                                  CityClockBinding clockSecondContainer, CityClockBinding clockThirdContainer) {
        this.rootView = rootView;
        this.clockFirstContainer = clockFirstContainer;
        this.clockSecondContainer = clockSecondContainer;
        this.clockThirdContainer = clockThirdContainer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OtherClockCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.clock_card_other;
        View root = inflater.inflate(resId, parent, false);
        // The root is created detached and added to parent only on request, so parent may be null
        // only when attachToParent is false.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static OtherClockCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Containers are handled first, second, third. Each is bound before the next is looked
            // up, so an incomplete first container throws before a missing second container is
            // noticed.
            id = R.id.clock_first_container;
            View clockFirstContainer = ViewBindings.findChildViewById(rootView, id);
            if (clockFirstContainer == null) {
                break missingId;
            }
            // Binding within the container keeps the repeated child ids, such as city_time, apart
            // across the three clocks.
            CityClockBinding clockFirstBinding= CityClockBinding.bind(clockFirstContainer);

            id = R.id.clock_second_container;
            View clockSecondContainer = ViewBindings.findChildViewById(rootView, id);
            if (clockSecondContainer == null) {
                break missingId;
            }
            CityClockBinding clockSecondBinding= CityClockBinding.bind(clockSecondContainer);

            id = R.id.clock_third_container;
            View clockThirdContainer = ViewBindings.findChildViewById(rootView, id);
            if (clockThirdContainer == null) {
                break missingId;
            }
            CityClockBinding clockThirdBinding= CityClockBinding.bind(clockThirdContainer);

            // The root cast requires a LinearLayout.
            return new OtherClockCardBinding((LinearLayout) rootView, clockFirstBinding, clockSecondBinding, clockThirdBinding);
        }

        // Only missing containers reach here; missing children inside a container throw from the
        // nested bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
