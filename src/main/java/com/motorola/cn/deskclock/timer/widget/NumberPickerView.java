/*
 * Draws a vertical wheel of zero-padded numbers and turns drags into value changes. offset is the
 * shared pixel displacement of the wheel: touch moves and settle animations both feed moveBy.
 * moveBy turns each half row of offset into one step of the value and reports it at once. On
 * release or on setGolValue, settleTo animates the rest of the way to a whole row. finishScroll
 * then compares the value with valueAtGestureStart and sends one change report. Rows are drawn
 * around the middle, with size and color eased by their distance from it.
 */
package com.motorola.cn.deskclock.timer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.motorola.cn.deskclock.R;

import java.util.Locale;

/**
 * Wheel picker of whole numbers from minValue to maxValue, wrapping around. Three rows are shown,
 * the middle one is the value. A drag or fling moves the wheel and reports each value it passes
 * through OnValueChangeListenerInScrolling; when the wheel settles on a new value
 * OnValueChangedListener hears it. setGolValue scrolls there the same way, flagged as automatic.
 */
public class NumberPickerView extends View {

    public interface OnValueChangedListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal, boolean isAutoScrolling);
    }

    private static final int SHOWN_COUNT = 3;
    private static final long SETTLE_DURATION = 250L;

    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;

    /** Offset of the wheel in pixels from the value's row, positive when dragged down. */
    private float offset = 0f;
    /**
     * Y of the previous touch event, so each move applies only the new distance.
     */
    private float lastY;
    /**
     * The value when the current gesture or settle began. finishScroll reports against it.
     */
    private int valueAtGestureStart;
    /**
     * True while a setGolValue scroll runs. The in-scrolling listener receives it.
     */
    private boolean autoScrolling;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSizeSelected;
    private float textSizeNormal;
    private int selectedTextColor = Color.BLACK;
    private int hintTextColor = Color.GRAY;
    private Drawable selectedItemBackground;
    private float selectMargin;
    private boolean showBack = true;
    private boolean enterStyle;
    private boolean cliStyleEnabled;
    private boolean wrapSelectorWheel = true;

    private OnValueChangedListener onValueChangedListener;
    private OnValueChangeListenerInScrolling onValueChangeListenerInScrolling;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSizeSelected = sp(28);
        textSizeNormal = sp(18);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
        // Only the selected text color comes from the XML attributes. The text sizes are set in
        // sp.
        selectedTextColor = a.getColor(R.styleable.NumberPickerView_npv_TextColorSelected, selectedTextColor);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    // ---- values ----

    public int getMinValue() {
        return minValue;
    }

    /**
     * Raising min above max drags max along. setValue then clamps the current value into the new
     * range.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    /** Sets the value at once, without telling the listeners. */
    public void setValue(int value) {
        // Taken before stopAnimation, so a cancelled settle ending in finishScroll sees no change
        // and reports nothing.
        valueAtGestureStart = this.value;
        stopAnimation();
        this.value = Math.max(minValue, Math.min(maxValue, value));
        offset = 0f;
        invalidate();
    }

    /** Scrolls the wheel to the value, reporting the values passed as automatic scrolling. */
    public void setGolValue(int target) {
        // Example: value 5, target 8 and rows of 100 px give settleTo(-300), which walks through
        // 6, 7 and 8 and reports each as automatic.
        target = Math.max(minValue, Math.min(maxValue, target));
        if (target == value) {
            return;
        }
        // Stopping first lets the old settle's finishScroll run before autoScrolling is set, since
        // finishScroll clears it.
        stopAnimation();
        valueAtGestureStart = value;
        autoScrolling = true;
        // Upward scroll (negative offset) walks to bigger values.
        settleTo(-(target - value) * itemHeight());
    }

    private int count() {
        return maxValue - minValue + 1;
    }

    /**
     * Floor modulo: with a range of 0..59, wrap(-1) is 59 and wrap(60) is 0. Adding n keeps
     * negative remainders in range.
     */
    private int wrap(int v) {
        int n = count();
        return minValue + (((v - minValue) % n) + n) % n;
    }

    /** Whether the wheel runs on from the last value to the first; otherwise it stops at the ends. */
    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
        invalidate();
    }

    // ---- styling ----

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        onValueChangeListenerInScrolling = listener;
    }

    public void setSelectedItemBackground(Drawable drawable) {
        selectedItemBackground = drawable;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setHintTextColor(int color) {
        hintTextColor = color;
        invalidate();
    }

    public void setSelectMargin(float margin) {
        selectMargin = margin;
        invalidate();
    }

    /** Whether the background of the selected row is drawn. */
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
        invalidate();
    }

    /** The entering style draws the selected value bold. */
    public void setEnterStyle(boolean enterStyle) {
        this.enterStyle = enterStyle;
        invalidate();
    }

    /** The cover-display style shows the rows smaller. */
    public void setCliStyleEnabled(boolean enabled) {
        cliStyleEnabled = enabled;
        if (enabled) {
            textSizeSelected = sp(22);
            textSizeNormal = sp(14);
        } else {
            textSizeSelected = sp(28);
            textSizeNormal = sp(18);
        }
        requestLayout();
        invalidate();
    }

    // ---- layout and drawing ----

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the height is 0, so a row falls back to twice the selected text size.
        return h > 0 ? h / (float) SHOWN_COUNT : textSizeSelected * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for about three selected-size characters across and two text sizes per row down.
        // resolveSize keeps this within the parent's limits.
        int w = (int) (textSizeSelected * 3) + getPaddingLeft() + getPaddingRight();
        int h = (int) (textSizeSelected * 2f * SHOWN_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count() <= 0) {
            return;
        }
        float item = itemHeight();
        // SHOWN_COUNT / 2 is 1 in integer math, so the center falls in the middle of the second
        // row.
        float centerY = getPaddingTop() + item * (SHOWN_COUNT / 2) + item / 2f;
        float centerX = getWidth() / 2f;
        if (showBack && selectedItemBackground != null) {
            selectedItemBackground.setBounds((int) selectMargin, (int) (centerY - item / 2f),
                    (int) (getWidth() - selectMargin), (int) (centerY + item / 2f));
            selectedItemBackground.draw(canvas);
        }
        // Runs from -2 to 2. One extra row above and below is drawn, so rows sliding in while the
        // offset is nonzero appear.
        for (int i = -SHOWN_COUNT / 2 - 1; i <= SHOWN_COUNT / 2 + 1; i++) {
            float y = centerY + i * item + offset;
            if (!wrapSelectorWheel && (value + i < minValue || value + i > maxValue)) {
                continue;
            }
            // 0 on the center line and 1 at a row away or more. Example: half a row away, with
            // sizes 28 and 18 sp, gives 23 sp and already the hint color.
            float distance = Math.min(1f, Math.abs(y - centerY) / item);
            paint.setTextSize(textSizeSelected + (textSizeNormal - textSizeSelected) * distance);
            paint.setColor(distance < 0.5f ? selectedTextColor : hintTextColor);
            paint.setFakeBoldText(enterStyle && distance < 0.5f);
            String text = String.format(Locale.getDefault(), "%02d", wrap(value + i));
            // Subtracting half of descent + ascent centers the glyphs vertically on y.
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    // ---- scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With one value or none there is nothing to scroll, so the events go unhandled.
        if (!isEnabled() || count() <= 1) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                valueAtGestureStart = value;
                autoScrolling = false;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Computes the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float item = itemHeight();
                // A fling runs on for a fifth of a second at its speed, then lands on a row.
                float travel = event.getActionMasked() == MotionEvent.ACTION_UP ? velocity * 0.2f : 0f;
                // Example: rows of 100, offset 30 and a velocity of 2000 px/s give a travel of 400
                // and a target of round(4.3) × 100 = 400. That is four rows toward smaller values.
                // CANCEL has no travel and snaps to the nearest row.
                float target = Math.round((offset + travel) / item) * item;
                settleTo(target);
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the wheel; each whole row passed changes the value and is reported. */
    private void moveBy(float dy) {
        offset += dy;
        float item = itemHeight();
        if (!wrapSelectorWheel) {
            // Without wrapping, the offset is clamped to the rows that exist. At minValue it
            // cannot go positive, and at maxValue it cannot go negative.
            offset = Math.max(-(maxValue - value) * item, Math.min((value - minValue) * item, offset));
        }
        // Example: rows of 100 and an offset of 130 leave 30, and the value steps down by one.
        while (offset > item / 2f) {
            offset -= item;
            step(-1);
        }
        while (offset < -item / 2f) {
            offset += item;
            step(1);
        }
        invalidate();
    }

    private void step(int delta) {
        int old = value;
        // At an end without wrapping no step happens and nothing is reported.
        if (!wrapSelectorWheel && (value + delta < minValue || value + delta > maxValue)) {
            return;
        }
        value = wrap(value + delta);
        if (onValueChangeListenerInScrolling != null) {
            onValueChangeListenerInScrolling.onValueChangeInScrolling(this, old, value, autoScrolling);
        }
    }

    private void settleTo(float target) {
        // last holds the part of distance already applied, so each frame moves the wheel only by
        // the increment.
        final float[] last = {0f};
        final float distance = target - offset;
        animator = ValueAnimator.ofFloat(0f, distance);
        animator.setDuration(SETTLE_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float v = (float) a.getAnimatedValue();
            moveBy(v - last[0]);
            last[0] = v;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A normal end applies the remaining fraction, so the wheel crosses exactly the
                // rows planned. A cancelled settle stops where it is, and finishScroll then zeroes
                // the offset either way.
                if (!cancelled) {
                    moveBy(distance - last[0]);
                }
                // Also runs after cancel, since cancel ends the animation as well.
                finishScroll();
            }
        });
        animator.start();
    }

    private void finishScroll() {
        animator = null;
        offset = 0f;
        autoScrolling = false;
        invalidate();
        // One report per gesture or settle, with the old value taken from its start. A wheel that
        // comes back to its starting value reports nothing.
        if (value != valueAtGestureStart && onValueChangedListener != null) {
            onValueChangedListener.onValueChange(this, valueAtGestureStart, value);
        }
        valueAtGestureStart = value;
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling ends a running settle through finishScroll, so its change can still be
        // reported here.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
