/*
 * Adapter variant for checkbox rows: the constructor stores the checkbox widget layout in the base
 * adapter's checkboxWidgetLayout field. createItemHolder, which the base onCreateViewHolder calls
 * for each new row, inflates the shared row layout, wraps it in a CheckItemHolder and passes that
 * stored value to the holder's end width.
 */
package com.motorola.myui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.motorola.myui.R;

import java.util.List;

import listitem.ListItemCallback;

public final class CheckListAdapter extends MotoListAdapter {
    public CheckListAdapter(List items, ListIconStyle iconStyle) {
        super(items, iconStyle);
        super.setCheckboxWidgetLayoutRes(R.layout.moto_custom_widget_checkbox);
    }

    @Override
    protected ListItemHolder createItemHolder(ViewGroup parent, ListIconStyle iconStyle) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.moto_list_layout_item, parent, false);
        ListItemHolder holder = new CheckItemHolder(itemView, iconStyle);
        holder.setEndWidth(checkboxWidgetLayout);
        return holder;
    }

    final class CheckItemHolder extends ListItemHolder {
        public CheckItemHolder(View itemView, ListIconStyle iconStyle) {
            // The empty anonymous body compiles, so ListItemCallback has no abstract method left
            // to implement.
            super(itemView, iconStyle, new ListItemCallback() {
            });
        }
    }
}
