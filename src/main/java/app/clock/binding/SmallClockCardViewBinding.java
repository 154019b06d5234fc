/*
 * Wraps the FrameLayout root of the small clock card without binding any child views. inflate
 * creates the layout detached, attaches it on request and passes it to bind, which rejects null
 * and casts.
 */
package app.clock.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.motorola.cn.deskclock.R;

/**
 * 时间卡片布局绑定，用于解析 small_clock_card_view.xml
 */
public final class SmallClockCardViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private SmallClockCardViewBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmallClockCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.small_clock_card_view;
        // Inflating against parent without attaching applies the parent's layout params; the
        // addView below does the attaching.
        View root = inflater.inflate(resId, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SmallClockCardViewBinding bind(@NonNull View rootView) {
        // Casting null to FrameLayout would not fail, so this check is the only guard against a
        // holder with a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException for a root that is not a FrameLayout.
        return new SmallClockCardViewBinding((FrameLayout) rootView);
    }
}
