package com.motorola.myui.button;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * Keeps text single-line with marquee: both setters ignore their argument, and isFocused always
 * returns true so the marquee runs without real focus. Every constructor calls
 * enableMarquee.
 */
public class MarqueeMaterialButton extends MaterialButton {

    public MarqueeMaterialButton(Context context) {
        super(context);
        enableMarquee();
    }

    public MarqueeMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableMarquee();
    }

    public MarqueeMaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableMarquee();
    }

    private void enableMarquee() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
