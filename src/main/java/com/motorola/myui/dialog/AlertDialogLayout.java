/*
 * Lays out an alert dialog's panels in a vertical stack. The title and button panels keep their
 * natural height and the content panel gets the height that remains. onMeasure first tries
 * tryOnMeasure, which handles only children with the topPanel or buttonPanel id plus a single
 * contentPanel or customPanel. Any other visible child, or two content panels, makes it return
 * false, and LinearLayoutCompat's own measuring is used instead. onLayout then places every
 * visible child top to bottom in child order, shifted by the vertical gravity and aligned
 * horizontally by each child's gravity.
 */
package com.motorola.myui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.motorola.myui.R;

public class AlertDialogLayout extends LinearLayoutCompat {

    public AlertDialogLayout(@Nullable Context context) {
        super(context);
    }

    public AlertDialogLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Discards its message, so the log calls in tryOnMeasure only build strings.
     */
    private static void log(String msg) {
    }

    // Re-measures match_parent children against the final measured width,
    // keeping their current measured height.
    private void forceUniformWidth(int count, int heightMeasureSpec) {
        // Built from getMeasuredWidth, so this must run after setMeasuredDimension has fixed the
        // layout's own width.
        int uniformMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    // The declared height is restored right after the re-measure, so the child's
                    // layout params stay unchanged for later passes.
                    int oldHeight = lp.height;
                    lp.height = child.getMeasuredHeight();
                    measureChildWithMargins(child, uniformMeasureSpec, 0, heightMeasureSpec, 0);
                    lp.height = oldHeight;
                }
            }
        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    /**
     * Returns true only after it has set the measured size itself; false tells onMeasure to fall
     * back. Panels are measured in the order title, buttons, content, so the content panel's
     * height budget already excludes the other two.
     */
    private boolean tryOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int orientation = getResources().getConfiguration().orientation;
        log("tryOnMeasure *****************************************************");
        log("tryOnMeasure orientation: " + orientation);

        View topPanel = null;
        View contentPanel = null;
        View buttonPanel = null;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children are ignored here and in every later loop, so a hidden panel neither
            // takes space nor blocks this path.
            if (child.getVisibility() == GONE) {
                continue;
            }

            int childId = child.getId();
            if (childId == R.id.topPanel) {
                topPanel = child;
            } else if (childId == R.id.buttonPanel) {
                buttonPanel = child;
            } else if (childId == R.id.contentPanel || childId == R.id.customPanel) {
                // A second content or custom panel leaves no single panel to absorb the leftover
                // height, so the superclass measures instead.
                if (contentPanel != null) {
                    return false;
                }
                contentPanel = child;
            } else {
                // Any visible child with an unknown id sends measuring back to the superclass.
                return false;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        log(
                "tryOnMeasure: heightMode: "
                        + (heightMode >>> 30)
                        + ", heightSize: "
                        + heightSize
                        + ", widthMode: "
                        + (widthMode >>> 30)
                        + ", widthSize: "
                        + widthSize);

        // usedHeight gathers the vertical padding plus each measured panel and becomes the height
        // this layout asks for.
        int usedHeight = getPaddingTop() + getPaddingBottom();
        log("tryOnMeasure: after get padding top and bottom usedHeight: " + usedHeight);
        int childState = 0;
        if (topPanel != null) {
            // A height spec of 0 is UNSPECIFIED with size 0, so the title takes its full wanted
            // height whatever space is available.
            topPanel.measure(widthMeasureSpec, 0);
            log(
                    "tryOnMeasure: topPanel measure height: "
                            + topPanel.getMeasuredHeight()
                            + ", width: "
                            + topPanel.getMeasuredWidth());
            usedHeight += topPanel.getMeasuredHeight();
            // Merging the states carries any too-small flags from the panels into the final width
            // result.
            childState = combineMeasuredStates(childState, topPanel.getMeasuredState());
            log(
                    "tryOnMeasure: after topPanel measure usedHeight: "
                            + usedHeight
                            + ", childState: "
                            + String.format("0x%x", childState));
        }

        if (buttonPanel != null) {
            // Measured like the title, with an unconstrained height, before the content panel so
            // its height is already counted.
            buttonPanel.measure(widthMeasureSpec, 0);
            log(
                    "tryOnMeasure: buttonPanel measure height: "
                            + buttonPanel.getMeasuredHeight()
                            + ", width: "
                            + buttonPanel.getMeasuredWidth());
            usedHeight += buttonPanel.getMeasuredHeight();
            childState = combineMeasuredStates(childState, buttonPanel.getMeasuredState());
            log(
                    "tryOnMeasure: after buttonPanel measure usedHeight: "
                            + usedHeight
                            + ", childState: "
                            + String.format("0x%x", childState));
        }

        if (contentPanel != null) {
            // With an unspecified height the content panel measures freely;
            // otherwise it gets the height left after the other panels.
            int contentHeightSpec =
                    heightMode == MeasureSpec.UNSPECIFIED
                            ? 0
                            : MeasureSpec.makeMeasureSpec(
                            Math.max(0, heightSize - usedHeight), heightMode);

            // With AT_MOST 1000, padding 40, title 120 and buttons 140, the content gets AT_MOST
            // 700. If the other panels already exceed 1000, it gets 0.
            contentPanel.measure(widthMeasureSpec, contentHeightSpec);
            log(
                    "tryOnMeasure: middlePanel measure height: "
                            + contentPanel.getMeasuredHeight()
                            + ", width: "
                            + contentPanel.getMeasuredWidth());
            usedHeight += contentPanel.getMeasuredHeight();
            childState = combineMeasuredStates(childState, contentPanel.getMeasuredState());
            log(
                    "tryOnMeasure: after middlePanel measure usedHeight: "
                            + usedHeight
                            + ", childState: "
                            + String.format("0x%x", childState));
        }

        // Width is the widest visible child plus the horizontal padding; child margins are not
        // added.
        int maxWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        log("tryOnMeasure maxWidth: " + maxWidth);

        // resolveSizeAndState clamps to the spec. Under EXACTLY the spec size wins. Under AT_MOST
        // the smaller value wins, and a too-small flag is set when the content was larger.
        int widthSizeAndState = resolveSizeAndState(maxWidth, widthMeasureSpec, childState);
        int heightSizeAndState =
                resolveSizeAndState(usedHeight, heightMeasureSpec, 0);
        log(
                "tryOnMeasure result: widthSizeAndState: "
                        + String.format("0x%x", widthSizeAndState)
                        + ", heightSizeAndState: "
                        + String.format("0x%x", heightSizeAndState));
        setMeasuredDimension(widthSizeAndState, heightSizeAndState);

        // With an EXACTLY width spec the panels were already measured against that width. The
        // stretch pass runs only for AT_MOST or UNSPECIFIED widths, once the final width is known.
        if (widthMode != MeasureSpec.EXACTLY) {
            forceUniformWidth(childCount, heightMeasureSpec);
        }

        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks children vertically in child order. A child's top margin pushes that child down
        // and its bottom margin pushes the next one.
        int childLeft;
        int childTop;
        final int paddingLeft = getPaddingLeft();
        // Despite the name, this is the x coordinate of the content area's right edge in local
        // coordinates, not a padding amount.
        final int paddingRight = r - l - getPaddingRight();
        // Width between the left and right padding, used when centring a child.
        final int contentWidth = r - l - getPaddingLeft() - getPaddingRight();

        int totalLength = getMeasuredHeight();
        final int count = getChildCount();
        final int gravity = getGravity();
        final int majorGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        final int minorGravity = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;

        // Vertical gravity shifts the whole stack. With a height of 800, a measured height of 600
        // and top padding 16, CENTER_VERTICAL starts at 16 + 100 = 116.
        switch (majorGravity) {
            case Gravity.BOTTOM:
                childTop = getPaddingTop() + b - t - totalLength;
                break;

            case Gravity.CENTER_VERTICAL:
                childTop = getPaddingTop() + (b - t - totalLength) / 2;
                break;

            case Gravity.TOP:
            default:
                childTop = getPaddingTop();
                break;
        }

        Drawable dividerDrawable = getDividerDrawable();
        final int dividerHeight = dividerDrawable == null ? 0 : dividerDrawable.getIntrinsicHeight();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // A negative child gravity means none was set, so the layout's own horizontal gravity
            // applies.
            int gravity1 = lp.gravity;
            if (gravity1 < 0) {
                gravity1 = minorGravity;
            }
            final int layoutDirection = ViewCompat.getLayoutDirection(this);
            // START and END are resolved to LEFT and RIGHT for the current layout direction before
            // the switch below.
            final int absoluteGravity = GravityCompat.getAbsoluteGravity(gravity1, layoutDirection);

            switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // With a content width of 600, a child width of 400, a left margin of 8 and a
                    // right margin of 0, the child starts at paddingLeft + 100 + 8.
                    childLeft =
                            paddingLeft
                                    + ((contentWidth - childWidth) / 2)
                                    + lp.leftMargin
                                    - lp.rightMargin;
                    break;

                case Gravity.RIGHT:
                    // Right-aligned children end at the content's right edge, less their right
                    // margin.
                    childLeft = paddingRight - childWidth - lp.rightMargin;
                    break;

                case Gravity.LEFT:
                default:
                    childLeft = paddingLeft + lp.leftMargin;
                    break;
            }

            childTop += lp.topMargin;

            setChildFrame(child, childLeft, childTop, childWidth, childHeight);
            childTop += childHeight + lp.bottomMargin;
        }
    }

    /**
     * Falls back to LinearLayoutCompat measuring when the children do not match the expected panel
     * set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!tryOnMeasure(widthMeasureSpec, heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
