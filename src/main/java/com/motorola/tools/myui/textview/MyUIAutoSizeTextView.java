/*
 * Turns on uniform text auto-sizing only when a measure shows the text taller than a configured
 * height limit. The constructors read four dimensions from XML. The first time onMeasure finds the
 * measured height over the limit, it configures auto-size, fixes the layout height to the limit
 * and measures again under that height. The switch is one-way: autoSizeApplied is never cleared,
 * so later measures keep the auto-size setup.
 */
package com.motorola.tools.myui.textview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.motorola.tools.myui.R;

public class MyUIAutoSizeTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * True only when all four dimensions were given in XML, since a missing one reads as -1 and
     * keeps auto-size off.
     */
    private boolean autoSizeEnabled = false;
    private boolean autoSizeApplied = false;
    private float minTextSize;
    private float maxTextSize;
    private float stepGranularity;
    /**
     * Held in pixels as returned by getDimension, and rounded to the nearest pixel in onMeasure,
     * so 48.6 becomes 49.
     */
    private float maxHeight;

    public MyUIAutoSizeTextView(@NonNull Context context) {
        this(context, null);
    }

    public MyUIAutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MyUIAutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    // Debug logging is disabled.
    private static void log(String s) {
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyUIAutoSizeTextView);
        minTextSize = a.getDimension(R.styleable.MyUIAutoSizeTextView_myuiAutoSizeMinTextSize, -1);
        maxTextSize = a.getDimension(R.styleable.MyUIAutoSizeTextView_myuiAutoSizeMaxTextSize, -1);
        stepGranularity = a.getDimension(R.styleable.MyUIAutoSizeTextView_myuiAutoSizeStepGranularity, -1);
        maxHeight = a.getDimension(R.styleable.MyUIAutoSizeTextView_myuiAutoSizeMaxHeight, -1);
        if (minTextSize >= 0 && maxTextSize >= 0 && stepGranularity >= 0 && maxHeight >= 0) {
            autoSizeEnabled = true;
        }
        a.recycle();
    }

    /**
     * Builds text such as "{#<hex id> @<type>/<entry>}" for log lines, or "{#}" when the view has
     * no id. A missing resource name adds a note instead of throwing.
     */
    private String getIdDescription() {
        int id = getId();
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("#");
        if (id != NO_ID) {
            try {
                final Resources resources = getContext().getResources();
                builder.append(
                        Integer.toHexString(id)).append(" ");
                String typeName = resources.getResourceTypeName(id);
                String entryName = resources.getResourceEntryName(id);
                builder.append("@")
                        .append(typeName)
                        .append("/")
                        .append(entryName);
            } catch (Resources.NotFoundException e) {
                builder.append(" resource not found ");
            }
        }
        builder.append("}");
        return builder.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        log("onMeasure start ******************************************** " + getIdDescription());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Each mode is shifted down to 0, 1 or 2, meaning UNSPECIFIED, EXACTLY or AT_MOST.
        log("onMeasure widthMode: " + (widthMode >>> 30) + ", widthSize: " + widthSize + ", heightMode: " + (heightMode >>> 30) + ", heightSize: " + heightSize);
        log("onMeasure after measure size: width: " + getMeasuredWidth() + ", height: " + getMeasuredHeight() + ", state: " + String.format("0x%x", getMeasuredState()));
        int maxHeightI = (int)(maxHeight + 0.5f);
        log("onMeasure maxHeight: " + maxHeightI);
        // For example, with a 48px limit, a first measure of 60px runs this block once. A measure
        // of 40px leaves the view a plain TextView until some later measure exceeds 48px.
        if (autoSizeEnabled && getMeasuredHeight() > maxHeightI && !autoSizeApplied) {
            autoSizeApplied = true;
            // getDimension already returns pixels, so the sizes are rounded and passed as
            // COMPLEX_UNIT_PX; the min size and step are at least 1px, as auto-size requires.
            setAutoSizeTextTypeUniformWithConfiguration(Math.max(1, (int)(minTextSize + 0.5f)), (int)(maxTextSize + 0.5f), Math.max(1, (int)(stepGranularity + 0.5f)), TypedValue.COMPLEX_UNIT_PX);
            // Setting the layout params requests a new layout, in which the parent measures the
            // view against the fixed height.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = maxHeightI;
            setLayoutParams(layoutParams);
            // An EXACTLY parent spec keeps its mode with the limit as its size. Any other mode
            // becomes AT_MOST the limit, so the view can end up shorter than the limit but not
            // taller.
            super.onMeasure(widthMeasureSpec, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(maxHeightI, heightMode) : MeasureSpec.makeMeasureSpec(maxHeightI, MeasureSpec.AT_MOST));
            log("onMeasure after auto size measure size: width: " + getMeasuredWidth() + ", height: " + getMeasuredHeight() + ", state: " + String.format("0x%x", getMeasuredState()));
        }
    }
}
