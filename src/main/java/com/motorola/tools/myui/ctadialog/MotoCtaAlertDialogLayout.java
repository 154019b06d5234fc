/*
 * Lays out a dialog as a vertical stack of panels identified by id: a top container, one content
 * container and a button container. onMeasure first tries tryOnMeasure, which gives the top and
 * button panels their natural heights and fits the content panel into the space left over. When
 * the total exceeds 70% of the display height, the content panel is shrunk; an unexpected visible
 * child hands measuring back to LinearLayoutCompat. onLayout then places every visible child from
 * the top, using the layout's vertical gravity for the stack and each child's horizontal gravity.
 */
package com.motorola.tools.myui.ctadialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.motorola.tools.myui.R;

public class MotoCtaAlertDialogLayout extends LinearLayoutCompat {
    public MotoCtaAlertDialogLayout(@NonNull Context context) {
        super(context);
    }

    public MotoCtaAlertDialogLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Logging is disabled in this build.
    private static void log(String message) {
    }

    /**
     * Runs after setMeasuredDimension when the width was not exact, and measures every visible
     * MATCH_PARENT (-1) child again at exactly this layout's measured width. During that pass
     * lp.height holds the child's current measured height, so measureChildWithMargins keeps the
     * height. It is restored afterwards so the declared value is not lost.
     */
    private void forceUniformWidth(int count, int heightMeasureSpec) {
        int uniformMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                LinearLayoutCompat.LayoutParams lp = (LinearLayoutCompat.LayoutParams) child.getLayoutParams();
                if (lp.width == -1) {
                    int oldHeight = lp.height;
                    lp.height = child.getMeasuredHeight();
                    this.measureChildWithMargins(child, uniformMeasureSpec, 0, heightMeasureSpec, 0);
                    lp.height = oldHeight;
                }
            }
        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    /**
     * Returns false, leaving measuring to the fallback, when a visible child has an id other than
     * the three containers or when a second content container appears. Top and button panels take
     * their natural height, and the content panel gets what remains of the height spec.
     */
    private boolean tryOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int orientation = this.getResources().getConfiguration().orientation;
        int i;
        log("tryOnMeasure *****************************************************");
        log("tryOnMeasure orientation: " + orientation);
        int count = this.getChildCount();
        View topPanel = null;
        View buttonPanel = null;
        View middlePanel = null;
        for(i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int id = child.getId();
                if (id == R.id.topContainer) {
                    topPanel = child;
                } else if (id == R.id.buttonContainer) {
                    buttonPanel = child;
                } else {
                    if (id != R.id.contentContainer) {
                        return false;
                    }
                    if (middlePanel != null) {
                        return false;
                    }
                    middlePanel = child;
                }
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        log("tryOnMeasure: heightMode: " + (heightMode >>> 30) + ", heightSize: " + heightSize + ", widthMode: " + (widthMode >>> 30));
        int childState = 0;
        int usedHeight = this.getPaddingTop() + this.getPaddingBottom();
        log("tryOnMeasure: after measured padding top and bottom usedHeight: " + usedHeight + ", padding top: " + this.getPaddingTop() + ", padding bottom: " + this.getPaddingBottom());
        int maxChildHeight = 0;
        if (topPanel != null) {
            // MeasureSpec.UNSPECIFIED used as a whole spec means size 0 with no limit, so the
            // panel reports its natural height.
            topPanel.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            log("tryOnMeasure: topPanel measure height: " + topPanel.getMeasuredHeight());
            maxChildHeight = topPanel.getMeasuredHeight();
            usedHeight += maxChildHeight;
            childState = View.combineMeasuredStates(childState, topPanel.getMeasuredState());
            log("tryOnMeasure: after measured topPanel usedHeight: " + usedHeight + ", childState: " + String.format("0x%x", childState));
        }

        int buttonPanelHeight = 0;
        if (buttonPanel != null) {
            buttonPanel.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            log("tryOnMeasure: buttonPanel measure height: " + buttonPanel.getMeasuredHeight());
            buttonPanelHeight = buttonPanel.getMeasuredHeight();
            usedHeight += buttonPanelHeight;
            childState = View.combineMeasuredStates(childState, buttonPanel.getMeasuredState());
            log("tryOnMeasure: after measured buttonPanel usedHeight: " + usedHeight + ", childState: " + String.format("0x%x", childState));
        }
        int middlePanelHeight = 0;
        if (middlePanel != null) {
            // Example: heightSize 2000 in AT_MOST mode, padding 40, top 200 and buttons 150 give
            // usedHeight 390, so the content panel is offered AT_MOST 1610; an UNSPECIFIED parent
            // leaves it unbounded.
            middlePanel.measure(widthMeasureSpec, heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - usedHeight), heightMode));
            log("tryOnMeasure: middlePanel measure height: " + middlePanel.getMeasuredHeight());
            middlePanelHeight = middlePanel.getMeasuredHeight();
            usedHeight += middlePanelHeight;
            childState = View.combineMeasuredStates(childState, middlePanel.getMeasuredState());
            log("tryOnMeasure: after measure middlePanel usedHeight: " + usedHeight + ", childState: " + String.format("0x%x", childState));
        }

        final DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        if (middlePanel != null) {
            // Caps the stack at 70% of the display height. Example: heightPixels 2400 gives 1680,
            // and with top 200 and buttons 150 a usedHeight of 1800 makes the content panel
            // measure again with 1680 - 200 - 150 = 1330. maxChildHeight holds only the top
            // panel's height.
            int maxHeight = (int) (0.7F * dm.heightPixels);
            log("tryOnMeasure: usedHeight: " + usedHeight + ", maxHeight: " + maxHeight);
            if (usedHeight > maxHeight) {
                // The first content height is taken out before measuring again, so usedHeight
                // counts the panel only once.
                usedHeight -= middlePanelHeight;
                middlePanel.measure(widthMeasureSpec, heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.makeMeasureSpec(Math.max(0, maxHeight - maxChildHeight - buttonPanelHeight), heightMode));
                log("tryOnMeasure: middlePanel measure again height: " + middlePanel.getMeasuredHeight());
                usedHeight += middlePanel.getMeasuredHeight();
                childState = View.combineMeasuredStates(childState, middlePanel.getMeasuredState());
                log("tryOnMeasure: after measured again middlePanel usedHeight: " + usedHeight + ", childState: " + String.format("0x%x", childState));
            }
        }
        int maxWidth = 0;
        // Width is the widest visible child plus horizontal padding, resolved with the children's
        // combined measured state. Height is resolved with no child state.
        for(i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            }
        }
        int widthSizeAndState = View.resolveSizeAndState(maxWidth + this.getPaddingLeft() + this.getPaddingRight(), widthMeasureSpec, childState);
        int heightSizeAndState = View.resolveSizeAndState(usedHeight, heightMeasureSpec, 0);
        log("tryOnMeasure result: widthSizeAndState: " + String.format("0x%x", widthSizeAndState) + ", heightSizeAndState: " + String.format("0x%x", heightSizeAndState));
        this.setMeasuredDimension(widthSizeAndState, heightSizeAndState);

        // With an exact width, the children were already measured directly with that exact spec,
        // so only the other modes need the second pass.
        if (widthMode != MeasureSpec.EXACTLY) {
            this.forceUniformWidth(count, heightMeasureSpec);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = this.getPaddingLeft();
        int width = r - l;
        int childLeft = width - this.getPaddingRight();
        int childSpace = width - paddingLeft - this.getPaddingRight();
        int totalLength = this.getMeasuredHeight();
        int count = this.getChildCount();
        int gravity = this.getGravity();
        // 112 and 8388615 are Gravity.VERTICAL_GRAVITY_MASK and
        // Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK. In the switch, 16 is CENTER_VERTICAL and 80 is
        // BOTTOM, and any other vertical gravity starts at the top padding.
        int majorGravity = gravity & 112;
        int minorGravity = gravity & 8388615;
        int childTop;
        switch(majorGravity) {
            case 16:
                // totalLength is the measured height including padding; for example, height 1000,
                // measured 800 and top padding 20 give childTop 120 here, or 220 for bottom
                // gravity.
                childTop = this.getPaddingTop() + (b - t - totalLength) / 2;
                break;
            case 80:
                childTop = this.getPaddingTop() + b - t - totalLength;
                break;
            default:
                childTop = this.getPaddingTop();
                break;
        }
        Drawable dividerDrawable = getDividerDrawable();
        if (dividerDrawable != null) {
            dividerDrawable.getIntrinsicHeight();
        }

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int gravity2 = lp.gravity;
                // A negative lp.gravity means the child set none, so the layout's own horizontal
                // gravity applies.
                if (gravity2 < 0) {
                    gravity2 = minorGravity;
                }

                // START and END are resolved to LEFT or RIGHT for the layout direction. After
                // masking with 7, 1 is CENTER_HORIZONTAL, 5 is RIGHT and everything else lands at
                // the left padding; gravity2 is reused to hold the child's left edge.
                switch(GravityCompat.getAbsoluteGravity(gravity2, ViewCompat.getLayoutDirection(this)) & 7) {
                    case 1:
                        // Example: width 600 with padding 20 on each side gives childSpace 560, so
                        // a 400-wide child without margins is placed at 80 + 20 = 100.
                        gravity2 = (childSpace - childWidth) / 2 + paddingLeft + lp.leftMargin - lp.rightMargin;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    default:
                        gravity2 = paddingLeft + lp.leftMargin;
                        break;
                    case 5:
                        gravity2 = childLeft - childWidth - lp.rightMargin;
                }

                // Children stack top to bottom in child order, each advancing childTop by its own
                // top margin, height and bottom margin.
                childTop += lp.topMargin;
                this.setChildFrame(child, gravity2, childTop, childWidth, childHeight);
                childTop += childHeight + lp.bottomMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to LinearLayoutCompat measuring whenever tryOnMeasure rejects the set of
        // children.
        if (!this.tryOnMeasure(widthMeasureSpec, heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
