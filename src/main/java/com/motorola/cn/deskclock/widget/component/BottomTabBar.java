/*
 * Lays out its children as equal-width slots across a horizontal bar, centring each child in its
 * slot and drawing an optional divider along the top. A hierarchy listener gives each added
 * BottomBarItem an id and a selection listener, and keeps one hit rectangle in tabBounds per
 * child. onLayout fills those rectangles, and dispatchTouchEvent sends each touch to the item
 * whose rectangle holds the point. Focus is a single child id in focusedId, changed by
 * setSelection or by item callbacks, with ignoreSelection muting callbacks while focus is moved.
 * Visibility changes slide the bar in or out.
 */
package com.motorola.cn.deskclock.widget.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.motorola.cn.deskclock.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {

    private Drawable topDivider;
    private int touchPadding;
    /**
     * Id of the focused child, or -1 when nothing is focused.
     */
    private int focusedId = -1;
    /**
     * While true, item selection callbacks are dropped, so moving focus in code does not feed back
     * into focusedId.
     */
    private boolean ignoreSelection = false;

    /**
     * Hit rectangles indexed like the children; onLayout rewrites every entry, and GONE children
     * keep an empty rectangle so they are never hit.
     */
    protected List tabBounds = new ArrayList<Rect>();
    /**
     * Child index that last received a touch, so a press can be cancelled when the finger moves to
     * another tab.
     */
    private int pressedIndex = -1;
    private boolean toolBarMode;
    private ColorStateList textColor;
    protected final Rect visibleRect = new Rect();
    /**
     * Fixed height from the style, or -1 when unset; onMeasure uses it only when positive.
     */
    private int height;
    private int horizontalMargin = 0;
    private boolean animationEnabled = true;
    protected int dividerHeight = 0;

    private BottomBarItem.OnSelectedListener itemSelectedListener;
    private HierarchyChangeForwarder hierarchyListener;
    /**
     * Scratch rectangles reused on every layout pass instead of allocating per child.
     */
    protected final Rect contentRect = new Rect();
    protected final Rect layoutRect = new Rect();
    protected int tabStartOffset;
    protected int tabEndOffset;
    private int disabledTextColor;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.bottomTabBarStyle);
    }

    public BottomTabBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public BottomTabBar(Context context, AttributeSet attrs,
                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Style values come from the attribute set, then the default style attribute, then the
        // default style resource, and each falls back to a resource when missing.
        TypedArray tintArray = context.obtainStyledAttributes(attrs, R.styleable.BottomTabBar, defStyleAttr, defStyleRes);
        final int background = tintArray.getColor(R.styleable.BottomTabBar_android_colorBackground,
                getResources().getColor(R.color.bottom_tabbar_background));
        setBackgroundColor(background);
        Drawable divider = tintArray.getDrawable(R.styleable.BottomTabBar_android_divider);
        if (divider != null) {
            setTopDivider(divider);
        } else if (com.motorola.cn.deskclock.widget.component.ComponentUtils.useDefaultDivider()) {
            setTopDivider(context.getDrawable(R.drawable.bottom_bar_divider));
        }
        textColor = tintArray.getColorStateList(R.styleable.BottomTabBar_android_textColor);
        if (textColor == null){
            textColor = getResources().getColorStateList(R.color.bottom_tabbar_text_color);
        }
        height = tintArray.getDimensionPixelSize(R.styleable.BottomTabBar_android_height, -1);
        touchPadding = getResources().getDimensionPixelSize(R.dimen.bottom_bar_tab_bar_horizontal_touchPadding);
        horizontalMargin = tintArray.getDimensionPixelSize(R.styleable.BottomTabBar_android_layout_margin, 0);
        toolBarMode = false;
        tintArray.recycle();
        disabledTextColor = getResources().getColor(R.color.bottom_tabbar_item_text_disabled);
        init();
    }

    private void init() {
        updateHorizontalMargin();
        setOrientation(HORIZONTAL);
        hierarchyListener = new HierarchyChangeForwarder();
        itemSelectedListener = new ItemSelectionListener();
        // The super call installs the forwarder itself; the overridden setter below only swaps the
        // delegate it forwards to.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * Runs from init and again on every layout, so the margin in use always comes from the
     * dimension picked by toolBarMode.
     */
    private void updateHorizontalMargin() {
        if(toolBarMode){
            horizontalMargin = getResources().getDimensionPixelSize(R.dimen.bottom_bar_tab_bar_margin_horizontal);
        }else{
            horizontalMargin = getResources().getDimensionPixelSize(R.dimen.bottom_bar_tool_bar_horizontal_margin);
        }
    }

    /**
     * Wraps any listener set by callers, so the bar's own bookkeeping still runs when a caller
     * listens for hierarchy changes.
     */
    private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if(parent == BottomTabBar.this && child instanceof BottomBarItem){
                int id = child.getId();
                if(id == View.NO_ID){
                    // Items need an id because focus is tracked and restored through findViewById.
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((BottomBarItem)child).setOnSelectedListener(itemSelectedListener);
                if(child.isFocused()){
                    setFocusedId(id);
                }
            }

            if(delegate != null){
                delegate.onChildViewAdded(parent, child);
            }
            // A rectangle is added for every child, not only BottomBarItem ones, so
            // tabBounds.get(i) in onLayout stays aligned with getChildAt(i).
            Rect rect = new Rect();
            tabBounds.add(rect);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if(parent == BottomTabBar.this && child instanceof BottomBarItem){
                ((BottomBarItem)child).setOnSelectedListener(null);
            }
            if(delegate != null){
                delegate.onChildViewRemoved(parent, child);
            }
            if(tabBounds.size() > 0) {
                // Dropping the last entry only keeps the count equal to the child count; onLayout
                // resets every rectangle, so which entry goes does not matter.
                tabBounds.remove(tabBounds.size() - 1);
            }
        }
    }

    private class ItemSelectionListener implements BottomBarItem.OnSelectedListener {
        @Override
        public void onSelectedChanged(BottomBarItem item, boolean selected) {
            if (ignoreSelection) return;

            // The previously focused item is unfocused with callbacks muted; the new id is
            // recorded only on a selection, so a deselection leaves focusedId unchanged.
            ignoreSelection = true;
            if (focusedId != -1) {
                applyItemFocus(focusedId, false);
            }
            ignoreSelection = false;

            int id = item.getId();
            if (selected) {
                setFocusedId(id);
            }
        }

    }

    private void animateVisibility(boolean visible) {
        if (animationEnabled) {
            clearAnimation();
            Animation anim;
            if (visible) {
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
            } else {
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
            }
            // The duration from the animation resource is replaced with the platform's medium
            // animation time.
            anim.setDuration(getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
            startAnimation(anim);
        }
    }

    private void applyItemFocus(int id, boolean focused) {
        View child = findViewById(id);
        if (child != null && child instanceof BottomBarItem) {
            final BottomBarItem item = (BottomBarItem) child;
            item.setFocused(focused);
        }
    }

    private void applyTextColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof BottomBarItem){
                ((BottomBarItem) child).setTextColor(textColor);
                ((BottomBarItem) child).setTextDisabledColor(disabledTextColor);
            }
        }
    }

    /**
     * Passing -1 clears focus; passing the current id does nothing. For example, with focusedId 5,
     * setSelection(7) unfocuses 5, focuses 7 and stores 7.
     */
    public void setSelection(int id) {
        if(id == -1 || id != focusedId){
            if(focusedId != -1) {
                applyItemFocus(focusedId, false);
            }
            if(id != -1) {
                applyItemFocus(id, true);
            }
            setFocusedId(id);
        }
    }

    /**
     * Returns the first child index whose hit rectangle contains the point, or -1 when none does.
     */
    private int indexAt(final float x, final float y) {
        for (int i = 0, n = tabBounds.size(); i < n; i++) {
            Rect bound = (Rect) tabBounds.get(i);
            if (bound.contains((int) x, (int) y))
                return i;
        }
        return -1;
    }

    private void setFocusedId(int id) {
        this.focusedId = id;
    }

    private void cancelPressedItem() {
        if (pressedIndex != -1) {
            final View item = getChildAt(pressedIndex);
            if (item != null && item instanceof BottomBarItem){
                ((BottomBarItem) item).cancelPress();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyTextColors();
        // focusedId can already be set here when a child was focused as it was added during
        // inflation, so its focus is reapplied with callbacks muted.
        if(focusedId != -1) {
            ignoreSelection = true;
            applyItemFocus(focusedId, true);
            ignoreSelection = false;
            setFocusedId(focusedId);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches judged outside cancel the current press and are consumed without reaching any
        // child.
        if (isTouchOutside(event)) {
            cancelPressedItem();
            return true;
        }
        final float x = event.getX();
        final float y = event.getY();
        final int index = indexAt(x, y);
        final View item = (index != -1) ? getChildAt(index) : null;
        if(item != null && item instanceof BottomBarItem){
            if (index != pressedIndex) {
                cancelPressedItem();
            }
            ((BottomBarItem) item).handleTouch(item, event, (Rect) tabBounds.get(index));
            pressedIndex = index;
            return true;
        } else {
            // Touches that miss every tab, or land on a child that is not a BottomBarItem, go
            // through normal view dispatch.
            return super.dispatchTouchEvent(event);
        }
    }

    protected boolean isTouchOutside(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE){
            // A move counts as outside once it leaves the visible area or the touch-padded tab strip
            getLocalVisibleRect(visibleRect);
            final int x = (int) event.getX();
            if (!visibleRect.contains(x, (int) event.getY())){
                return true;
            } else {
                // For example, with a visible rect from 0 to 1080, touchPadding 16 and
                // horizontalMargin 24, a move with x below 40 or above 1040 counts as outside.
                return (x < visibleRect.left + touchPadding + horizontalMargin) ||
                        (x > visibleRect.right - touchPadding - horizontalMargin);
            }
        }
        return action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_OUTSIDE;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTopDivider(canvas);
    }

    private void drawTopDivider(Canvas canvas) {
        if (topDivider != null) {
            topDivider.setBounds(0, 0, getWidth(), dividerHeight);
            topDivider.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        final Rect contentRect = this.contentRect;
        final Rect layoutRect = this.layoutRect;

        // The margin is refreshed before the slots are computed, so the layout follows
        // toolBarMode.
        updateHorizontalMargin();
        final int paddingLeft = getPaddingLeft() + tabStartOffset + horizontalMargin;
        final int paddingRight = (r - l) - getPaddingRight() - tabEndOffset - horizontalMargin;

        int childCount = 0;
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getVisibility() != View.GONE)
                childCount++;
        }
        // Slots split the padded width evenly among the visible children. With width 1080, no
        // padding or offsets, margin 24 and four visible children, paddingLeft is 24, paddingRight
        // 1056 and childWidth 258.
        int childWidth = (childCount > 0) ? (paddingRight - paddingLeft) / childCount : 0;
        // childHeight is the full width less both margins, divided by the visible count; it sets
        // the horizontal extent of each hit rectangle, 258 in the example above.
        int childHeight = (childCount > 0) ? (( r - l) - 2* horizontalMargin) / childCount : 0;

        // Children start below the divider so it is never covered.
        int y1 = getPaddingTop() + dividerHeight;
        int y2 = (b - t) - getPaddingBottom();

        int cnt = 0;
        // cnt counts only visible children, so a GONE child leaves no gap between slots.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final Rect bound = (Rect) tabBounds.get(i);
            bound.set(0 ,0 ,0 ,0);
            if (child.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                final int x = paddingLeft + childWidth * cnt + lp.leftMargin;
                final int x2 = paddingLeft + childWidth * (cnt+1) - lp.rightMargin;
                cnt++;
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();
                contentRect.left = x;
                contentRect.right = x2;
                contentRect.top = y1 + lp.topMargin;
                contentRect.bottom = y2 - lp.bottomMargin;
                // The hit rectangle spans the bar's full height, wider than the child itself, so a
                // touch anywhere in the slot reaches the item; in the example the first is 24 to
                // 282.
                bound.set(horizontalMargin + childHeight * (cnt-1), 0 , horizontalMargin + childHeight * cnt, b-t);
                // Each child keeps its measured size and is centred in its slot, less its margins.
                Gravity.apply(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, width, height, contentRect, layoutRect);
                child.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        tabStartOffset = 0;
        tabEndOffset = 0;

        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Each visible child is measured against the bar's full specs, with nothing
                // counted as already used.
                measureChildWithMargins(child, widthMeasureSpec, 0 /*widthUsed*/, heightMeasureSpec, 0 /*heightUsed*/);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                // The height must fit the tallest child with its margins plus the divider drawn
                // above it.
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + dividerHeight);
                childState = View.combineMeasuredStates(childState, child.getMeasuredState());
            }
        }
        maxWidth += (tabStartOffset + tabEndOffset);
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        // A positive height from the style overrides the measured one.
        if (height > 0) maxHeight = height;
        maxWidth = View.resolveSizeAndState(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec, childState);
        // The child state is shifted by 16 bits, the platform's height-state shift, so
        // resolveSizeAndState reports a too-small height.
        maxHeight = View.resolveSizeAndState(maxHeight, heightMeasureSpec, childState << 16);
        setMeasuredDimension(maxWidth, maxHeight);
    }

    protected void setChildOnSelectedChangeListener(BottomBarItem.OnSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public static interface SelectionChangeListener {
    }

    public void setOnSelectoinChangeListener(SelectionChangeListener listener) {
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // Only the delegate changes, so the forwarder that sets up items and tabBounds stays
        // installed.
        hierarchyListener.delegate = listener;
    }

    public void setTopDivider(Drawable drawable) {
        topDivider = drawable;
        if (topDivider != null) {
            // The divider's intrinsic height sets how far onLayout pushes children down and how
            // tall onDraw draws the divider.
            dividerHeight = topDivider.getIntrinsicHeight();
        } else {
            dividerHeight = 0;
        }
    }

    public int getSelectedItemId() {
        return focusedId;
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeating the current visibility does nothing; any change to a non-visible state plays
        // the push-down animation.
        if (getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                animateVisibility(true);
            } else {
                animateVisibility(false);
            }
            super.setVisibility(visibility);
        }
    }

}
