/*
 * Mutable settings object for start and end icon sizes and tint lists; MotoListView fills one from
 * XML attributes, the adapter keeps it, and each ListItemHolder copies its values out when
 * constructed.
 */
package com.motorola.myui.list;

import android.content.res.ColorStateList;

class ListIconStyle {
    /**
     * Sizes stay 0 unless set, and MotoListView also stores 0 when a size attribute is missing.
     */
    private int startIconSize;
    private int endIconSize;
    private ColorStateList startIconTintList = null;
    private ColorStateList endIconTintList = null;

    public int getEndIconSize() {
        return endIconSize;
    }

    public ColorStateList getEndIconTintList() {
        return endIconTintList;
    }

    public int getStartIconSize() {
        return startIconSize;
    }

    public ColorStateList getStartIconTintList() {
        return startIconTintList;
    }

    public void setEndIconSize(int iconSize) {
        this.endIconSize = iconSize;
    }

    public void setEndIconTintList(ColorStateList iconTintList) {
        this.endIconTintList = iconTintList;
    }

    public void setStartIconSize(int iconSize) {
        this.startIconSize = iconSize;
    }

    public void setStartIconTintList(ColorStateList iconTintList) {
        this.startIconTintList = iconTintList;
    }
}
