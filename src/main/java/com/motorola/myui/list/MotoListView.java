/*
 * RecyclerView that builds its own vertical layout manager and adapter while constructing. Every
 * constructor calls setup, which makes a new ListIconStyle, fills it from XML attributes when
 * attrs is not null, then attaches the adapter returned by the overridable createAdapter with no
 * items. Subclasses change the row type only by overriding createAdapter, and getMotoAdapter
 * returns the adapter that setup attached.
 */
package com.motorola.myui.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.motorola.myui.R;

import java.util.List;

import listitem.ListItem;

public class MotoListView<T extends ListItem> extends RecyclerView {
    protected MotoListAdapter adapter;
    private ListIconStyle style;

    public MotoListView(@NonNull Context context) {
        super(context);
        setup(null);
    }

    public MotoListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public MotoListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        style = new ListIconStyle();

        if (attrs != null) {
            readAttributes(attrs);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        setLayoutManager(layoutManager);

        // Null items make the list start empty; the adapter keeps this same style object, so its
        // holders read whatever readAttributes stored above.
        adapter = createAdapter(null, style);
        setAdapter(adapter);
    }

    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();

        // Values come from the XML first, then from the theme's motoListViewStyle attribute, with
        // no default style resource (0).
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.MotoListView,
                R.attr.motoListViewStyle,
                0);

        // Tints are set only when present, so a missing one leaves null in the style.
        if (a.hasValue(R.styleable.MotoListView_startIconTintList)) {
            style.setStartIconTintList(a.getColorStateList(R.styleable.MotoListView_startIconTintList));
        }

        if (a.hasValue(R.styleable.MotoListView_endIconTintList)) {
            style.setEndIconTintList(a.getColorStateList(R.styleable.MotoListView_endIconTintList));
        }

        // Missing sizes become 0; e.g., 24dp on a density-2.0 screen arrives as 48 pixels.
        style.setStartIconSize(a.getDimensionPixelSize(R.styleable.MotoListView_startIconSize, 0));
        style.setEndIconSize(a.getDimensionPixelSize(R.styleable.MotoListView_endIconSize, 0));

        a.recycle();
    }

    protected MotoListAdapter createAdapter(List<T> items, ListIconStyle style) {
        return new MotoListAdapter(items, style);
    }

    public MotoListAdapter getMotoAdapter() {
        return adapter;
    }
}
