/*
 * Parses a semicolon-separated color spec from the view's XML attribute once, at construction,
 * into DynamicColorEntry objects held in dynamicColors. It then registers one Lottie value
 * callback per entry each time the view is attached. Each color token becomes an ARGB int through
 * resolveColor, from a hex literal, a theme attribute or a color resource. resolveColorList and
 * parseLayerColor decide which entries are kept. registerDynamicColor maps the property part,
 * matched without regard to case, to a gradient, stroke, fill or color-filter override.
 */
package com.motorola.tools.myui.lottie;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.motorola.tools.myui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lottie view that reads the lottie_dynamicColor attribute into color entries and passes each to
 * addValueCallback(...) on every attach. The attribute reads "layer:property:colors" or
 * "layer:colors", with entries separated by ';' and colors by ','.
 */
public class MotoLottieAnimationView extends LottieAnimationView {
    /**
     * Because this is false, logDebug drops every message, but the message strings passed to it
     * are still built.
     */
    private static final Boolean DEBUG = false;

    /**
     * Holds one parsed part of the spec. An empty propertyName selects the color-filter branch in
     * registerDynamicColor. Entries kept in dynamicColors always have a non-empty layerName and at
     * least one color.
     */
    private static class DynamicColorEntry {
        String layerName = "";

        String propertyName = "";

        List<Integer> colors = null;
    }

    /**
     * Filled only in the constructor through initDynamicColors and read on every attach, so the
     * spec is fixed once the view is built.
     */
    private final List<DynamicColorEntry> dynamicColors = new ArrayList<DynamicColorEntry>(10);

    public MotoLottieAnimationView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public MotoLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public MotoLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    private void logDebug(String msg) {
        if (DEBUG) {
            Log.d("MotoLottieAnimationView", msg);
        }
    }

    /**
     * There are three forms. '#' plus 6 or 8 digits or lowercase a-f is parsed directly.
     * "attr/name" is read from the theme. Anything else is looked up as a color resource in the
     * app's package. An unknown name logs an error and yields Color.TRANSPARENT.
     */
    private int resolveColor(String colorName) {
        // The pattern accepts lowercase letters only, so "#FF0000" falls through to the resource
        // branch, finds no color by that name and yields Color.TRANSPARENT. With 8 digits,
        // Color.parseColor reads the first pair as alpha, so "#80ff0000" gives 0x80ff0000.
        if (colorName.matches("#((\\d|[a-f]){2}){3,4}")) {
            int result = Color.parseColor(colorName);
            logDebug("get color from string: colorName: " + colorName
                    + ", result color: " + String.format("0x%8x", result));
            return result;
        } else if (colorName.startsWith("attr/")) {
            String attrName = colorName.substring("attr/".length());
            // The name is looked up in the app's own package, so an attribute defined only by the
            // platform or by another package gives 0 here.
            int attrId = getContext().getResources().getIdentifier(attrName, "attr", getContext().getPackageName());
            if (attrId <= 0) {
                Log.e("MotoLottieAnimationView",
                        "can not get color from attr: colorName: "
                        + colorName + ", resource id: " + attrId);
                return Color.TRANSPARENT;
            }

            // With no AttributeSet, the value comes from the context's theme. A theme that does
            // not set the attribute gives Color.TRANSPARENT through the default argument.
            TypedArray ta = getContext().obtainStyledAttributes(null,
                    new int[] { attrId });
            int result = ta.getColor(0, Color.TRANSPARENT);
            ta.recycle();
            logDebug("get color from attr: colorName: " + colorName
                    + ", resource id: " + attrId
                    + ", result color: " + String.format("0x%8x", result));
            return result;
        } else {
            int resId = getContext().getResources().getIdentifier(colorName, "color", getContext().getPackageName());
            if (resId <= 0) {
                Log.e("MotoLottieAnimationView",
                        "can not get color from resource: colorName: "
                        + colorName + ", resource id: " + resId);
                return Color.TRANSPARENT;
            }

            // A state-list resource resolves to its default color, and the view's drawable state
            // plays no part.
            ColorStateList colorStateList = getContext().getColorStateList(resId);
            if (colorStateList != null) {
                int result = colorStateList.getDefaultColor();
                logDebug("get color from color state resource: colorName: " + colorName
                        + ", resource id: " + resId
                        + ", result color: " + String.format("0x%8x", result));
                return result;
            } else {
                int result = getContext().getColor(resId);
                logDebug("get color from value resource: colorName: " + colorName
                        + ", resource id: " + resId
                        + ", result color: " + String.format("0x%8x", result));
                return result;
            }
        }
    }

    private List<Integer> resolveColorList(String layer,
            String propertyName, String colorList) {
        logDebug("***********get color list for layer: "
                + layer
                + ", propertyName: "
                + propertyName
                + ", colorListName: "
                + colorList
                + "***********");
        List<Integer> colors = new ArrayList<Integer>(10);
        // With commas, every token is kept even if it resolved to Color.TRANSPARENT, so
        // "#ff0000,nosuch" gives [0xffff0000, 0]. A single token that resolves to 0, including a
        // literal "#00000000", leaves the list empty, and parseLayerColor then drops the entry.
        if (colorList.contains(",")) {
            String[] colorStrs = colorList.split(",");
            Arrays.stream(colorStrs).forEach(color -> addColor(colors, color));
        } else {
            int color = resolveColor(colorList);
            if (color != Color.TRANSPARENT) {
                colors.add(color);
            }
        }
        return colors;
    }

    private void initDynamicColors(String dynamicColor) {
        logDebug("init get dynamic color from attrs");
        // An absent or empty attribute leaves dynamicColors untouched, so nothing is registered on
        // attach.
        if (TextUtils.isEmpty(dynamicColor)) {
            return;
        }
        dynamicColors.clear();
        // Each ';' part is parsed on its own, so a malformed part is skipped without affecting the
        // others.
        String[] layerStrs = dynamicColor.split(";");
        Arrays.stream(layerStrs).forEach(layerColorStr -> {
            parseLayerColor(layerColorStr);
        });
    }

    private void initFromAttributes(AttributeSet attrs) {
        TypedArray ta = getContext()
                .obtainStyledAttributes(attrs,
                        R.styleable.MotoLottieAnimationView);
        initDynamicColors(ta.getString(R.styleable.MotoLottieAnimationView_lottie_dynamicColor));
        ta.recycle();
    }

    /**
     * Unlike the single-color path in resolveColorList, this keeps a Color.TRANSPARENT result.
     */
    private void addColor(List<Integer> colors, String color) {
        colors.add(resolveColor(color));
    }

    private void parseLayerColor(String layerStrs) {
        // Three or more parts are read as layer, property and colors, and any further part is
        // ignored. Two parts are read as layer and colors, and a part with no ':' is ignored.
        // "bg:fill:#ff0000" gives layer bg, property fill and [0xffff0000], while "bg:#ff0000"
        // gives an empty property.
        String[] layerColor = layerStrs.split(":");
        if (layerColor.length > 2) {
            DynamicColorEntry entry = new DynamicColorEntry();
            entry.layerName = layerColor[0];
            entry.propertyName = layerColor[1];
            entry.colors = resolveColorList(entry.layerName,
                    entry.propertyName, layerColor[2]);
            // Entries with an empty layer, an empty property in the three-part form, or no colors
            // are dropped, which keeps colors.get(0) in the callbacks from running on an empty
            // list.
            if (!TextUtils.isEmpty(entry.layerName)
                    && !TextUtils.isEmpty(entry.propertyName)
                    && entry.colors.size() > 0) {
                dynamicColors.add(entry);
            }
        } else if (layerColor.length == 2) {
            DynamicColorEntry entry = new DynamicColorEntry();
            entry.layerName = layerColor[0];
            entry.propertyName = "";
            entry.colors = resolveColorList(entry.layerName,
                    entry.propertyName, layerColor[1]);
            if (!TextUtils.isEmpty(entry.layerName)
                    && entry.colors.size() > 0) {
                dynamicColors.add(entry);
            }
        }
    }

    /**
     * Ignores frameInfo and returns the same array on every frame. The array's length equals the
     * number of parsed colors.
     */
    private static Integer[] getGradientColors(Integer[] colors, LottieFrameInfo<Integer[]> frameInfo) {
        return colors;
    }

    /**
     * Only the first color is used, and any further colors in the entry are ignored for strokes.
     */
    private static Integer getStrokeColor(DynamicColorEntry color, LottieFrameInfo<Integer> frameInfo) {
        return color.colors.get(0);
    }

    private static Integer getFillColor(DynamicColorEntry color, LottieFrameInfo<Integer> frameInfo) {
        return color.colors.get(0);
    }

    /**
     * SRC_ATOP paints the first color over the layer's pixels while keeping their alpha, so shapes
     * keep their outline but take a single tint.
     */
    private static ColorFilter createColorFilter(DynamicColorEntry color, LottieFrameInfo<ColorFilter> frameInfo) {
        return new PorterDuffColorFilter(color.colors.get(0), PorterDuff.Mode.SRC_ATOP);
    }

    private void registerDynamicColor(DynamicColorEntry colorEntry) {
        logDebug("registerDynamicColor for layer: " + colorEntry.layerName + ", property: " + colorEntry.propertyName);
        // Any property other than the three named ones, including the empty one from the two-part
        // form, becomes a color filter.
        if ("gradient".equalsIgnoreCase(colorEntry.propertyName)) {
            // The colors are copied into an array once at registration, and the callback returns
            // that same array on each frame.
            Integer[] colorsArray = new Integer[colorEntry.colors.size()];
            colorEntry.colors.toArray(colorsArray);
            // The KeyPath "**", layer, "**" matches a layer of that name at any depth, together
            // with every element beneath it.
            addValueCallback(
                    new KeyPath("**",colorEntry.layerName, "**"),
                    LottieProperty.GRADIENT_COLOR,
                    frameInfo -> getGradientColors(colorsArray, frameInfo));
        } else if ("stroke".equalsIgnoreCase(colorEntry.propertyName)) {
            addValueCallback(
                    new KeyPath("**",colorEntry.layerName, "**"),
                    LottieProperty.STROKE_COLOR,
                    frameInfo -> getStrokeColor(colorEntry, frameInfo));
        } else if ("fill".equalsIgnoreCase(colorEntry.propertyName)) {
            addValueCallback(
                    new KeyPath("**",colorEntry.layerName, "**"),
                    LottieProperty.COLOR,
                    frameInfo -> getFillColor(colorEntry, frameInfo));
        } else {
            addValueCallback(
                    new KeyPath("**",colorEntry.layerName, "**"),
                    LottieProperty.COLOR_FILTER,
                    frameInfo -> createColorFilter(colorEntry, frameInfo));
        }
    }

    private void registerAllDynamicColors() {
        dynamicColors.forEach(colorEntry -> {
            registerDynamicColor(colorEntry);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The dynamic colors are registered again every time the view is attached.
        logDebug("onAttachedToWindow registerDynamicColor");
        registerAllDynamicColors();
    }
}
