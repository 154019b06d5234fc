/*
 * MotoListView that differs only in its adapter: the base setup calls createAdapter, which here
 * returns a RadioListAdapter, so rows use radio holders.
 */
package com.motorola.myui.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import listitem.ListItem;

public class MotoRadioListView<T extends ListItem> extends MotoListView<T> {
    public MotoRadioListView(@NonNull Context context) {
        super(context);
    }

    public MotoRadioListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MotoRadioListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RadioListAdapter createAdapter(List<T> items, ListIconStyle iconStyle) {
        // Runs from the base constructor's setup before this class's constructor body finishes, so
        // it must not depend on instance state of this class.
        return new RadioListAdapter(items, iconStyle);
    }
}
