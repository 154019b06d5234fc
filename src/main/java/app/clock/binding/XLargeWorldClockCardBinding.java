/*
 * Holds the FrameLayout root of the x_large_clock_card_view layout; inflate builds that root and
 * adds it to the parent itself when asked, then hands it to bind, which wraps it.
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
 * ViewBinding for x_large_clock_card_view.xml
 */
public final class XLargeWorldClockCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private XLargeWorldClockCardBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XLargeWorldClockCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.x_large_clock_card_view;
        // Passing false makes inflate return the layout's own root rather than parent, while
        // parent still supplies its layout params.
        View root = inflater.inflate(resId, parent, false);
        // With attachToParent true, parent must be non-null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static XLargeWorldClockCardBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a FrameLayout, or the cast throws ClassCastException.
        return new XLargeWorldClockCardBinding((FrameLayout) rootView);
    }
}
