/*
 * Adapter variant for radio rows: the constructor stores the radio widget layout in the base
 * adapter's radioWidgetLayout field. createItemHolder, which the base onCreateViewHolder calls for
 * each new row, inflates the shared row layout, wraps it in a RadioItemHolder and passes that
 * stored value to the holder's start width, where the checkbox adapter uses the end width.
 */
package com.motorola.myui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.motorola.myui.R;

import java.util.List;

import listitem.ListItemCallback;

public final class RadioListAdapter extends MotoListAdapter {
    private int selectedPosition = -1;

    public RadioListAdapter(List items, ListIconStyle iconStyle) {
        super(items, iconStyle);
        super.setRadioWidgetLayoutRes(R.layout.moto_custom_widget_radio);
    }

    @Override
    protected ListItemHolder createItemHolder(ViewGroup parent, ListIconStyle iconStyle) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.moto_list_layout_item, parent, false);
        ListItemHolder holder = new RadioItemHolder(itemView, iconStyle);
        holder.setStartWidth(radioWidgetLayout);
        return holder;
    }

    final class RadioItemHolder extends ListItemHolder {
        public RadioItemHolder(View itemView, ListIconStyle iconStyle) {
            super(itemView, iconStyle, new ListItemCallback() {
            });
        }
    }
}
