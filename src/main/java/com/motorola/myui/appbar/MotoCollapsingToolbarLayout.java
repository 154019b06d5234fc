/*
 * Extends the collapsing toolbar so that the enclosing app bar cannot be dragged by touch, and so
 * that a nested toolbar's background switches with the collapse state. On attach, it puts a new
 * Behavior on the parent AppBarLayout's CoordinatorLayout params whose drag callback always
 * refuses, and it registers one OffsetListener. On detach, the listener is removed and the field
 * cleared, so a later attach registers again. On each offset change, the listener searches the app
 * bar depth-first for a Toolbar. It clears that toolbar's background when fully expanded and sets
 * the collapsed drawable once fully collapsed.
 */
package com.motorola.myui.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.motorola.myui.R;

import java.util.Objects;

public class MotoCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private AppBarLayout.OnOffsetChangedListener offsetListener;

    /**
     * Shared by every Behavior that setupBehavior installs; refusing canDrag stops touches on the
     * app bar itself from scrolling it.
     */
    private final AppBarLayout.Behavior.DragCallback noDragCallback =
            new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            };

    public MotoCollapsingToolbarLayout(@NonNull Context context) {
        super(context);
    }

    public MotoCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MotoCollapsingToolbarLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Depth-first search in child order: the first Toolbar met at any depth wins, and null comes
     * back when the tree holds none.
     */
    private Toolbar findToolbar(ViewGroup parent) {
        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return null;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof Toolbar) {
                return (Toolbar) child;
            } else if (child instanceof ViewGroup) {
                Toolbar found = findToolbar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes effect only when the direct parent is an AppBarLayout laid out by a CoordinatorLayout;
     * each attach replaces the behavior with a fresh one.
     */
    private void setupBehavior() {
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            AppBarLayout parentAppBar = (AppBarLayout) parent;
            ViewGroup.LayoutParams lp = parentAppBar.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams coordinatorLayoutParams =
                        (CoordinatorLayout.LayoutParams) lp;
                AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
                behavior.setDragCallback(noDragCallback);
                coordinatorLayoutParams.setBehavior(behavior);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupBehavior();

        ViewParent parent = getParent();
        // The null check keeps repeated attaches from registering a second listener on the same
        // app bar.
        if (parent instanceof AppBarLayout && Objects.isNull(offsetListener)) {
            offsetListener = new OffsetListener();
            ((AppBarLayout) parent).addOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout && !Objects.isNull(offsetListener)) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(offsetListener);
            // Clearing the field lets the next onAttachedToWindow register a fresh listener.
            offsetListener = null;
        }
    }

    private class OffsetListener implements AppBarLayout.OnOffsetChangedListener {

        @Override
        public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
            // The search runs on every offset change rather than being cached, so a toolbar added
            // or replaced later is still found.
            View child = findToolbar(appBarLayout);
            if (Objects.isNull(child)) {
                return;
            }

            // Offsets between the two ends leave the background as it is, so it changes only at
            // the extremes. With a scroll range of 300, an offset of -150 changes nothing and -300
            // applies the collapsed drawable.
            if (verticalOffset == 0) {
                child.setBackground(null);
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                child.setBackground(
                        AppCompatResources.getDrawable(
                                appBarLayout.getContext(),
                                R.drawable.moto_collapsing_toolbar_collapsed_background));
            }
        }
    }
}
