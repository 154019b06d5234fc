/*
 * RecyclerView adapter over a raw List. onCreateViewHolder hands the style kept from construction
 * to createItemHolder, which subclasses override. onBindViewHolder casts the holder and forwards
 * to bindItem, which casts the item at that position to ListItem and calls holder.bind. Subclass
 * constructors write the protected radioWidgetLayout and checkboxWidgetLayout fields, and their
 * holder factories read them.
 */
package com.motorola.myui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.myui.R;

import java.util.List;

import listitem.ListItem;
import listitem.ListItemCallback;
import listitem.OnItemClickListener;
import listitem.OnItemLongClickListener;

/**
 * Base adapter of MotoListView; subclasses supply their own item holders.
 */
public class MotoListAdapter extends RecyclerView.Adapter implements ListItemListeners {
    protected List items;
    protected int radioWidgetLayout = 0;
    protected int checkboxWidgetLayout = 0;
    private final ListIconStyle style;

    protected MotoListAdapter(List items, ListIconStyle iconStyle) {
        this.items = items;
        this.style = iconStyle;
    }

    public void bindItem(ListItemHolder holder, int position) {
        // Every element must be a ListItem; the raw list gives no compile-time check, so any other
        // type fails here with a ClassCastException.
        holder.bind(position, (ListItem) items.get(position));
    }

    @Override
    public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, style);
    }

    protected ListItemHolder createItemHolder(ViewGroup parent, ListIconStyle iconStyle) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.moto_list_layout_item, parent, false);

        return new ListItemHolder(itemView, iconStyle, new ListItemCallback() {});
    }

    public void setRadioWidgetLayoutRes(int layoutRes) {
        radioWidgetLayout = layoutRes;
    }

    public void setCheckboxWidgetLayoutRes(int layoutRes) {
        checkboxWidgetLayout = layoutRes;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, e.g., the adapter MotoListView creates with null items
        // reports 0 rows and no bind happens.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ListItemHolder) holder, position);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
    }
}
