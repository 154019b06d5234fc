/*
 * Row view holder built by the list adapters: the constructor finds the row's widget roots, icons,
 * spacers, title and summary by id in the inflated item view, reads the list icon size dimension,
 * and copies tint lists and icon sizes out of the given ListIconStyle. Those values are copied
 * once, so later changes to the style object do not reach holders that already exist. Adapters set
 * the start or end width right after construction, and the base adapter calls bind for each
 * position it shows.
 */
package com.motorola.myui.list;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.motorola.myui.R;

import listitem.ListItem;
import listitem.ListItemCallback;

public class ListItemHolder extends RecyclerView.ViewHolder {
    private final int iconSize;
    private final FrameLayout customStartWidgetRoot;
    private final FrameLayout customEndWidgetRoot;
    private final FrameLayout startIconRoot;
    private final AppCompatImageView startIcon;
    private final FrameLayout endIconRoot;
    private final AppCompatImageView endIcon;
    private final TextView title;
    private final TextView summary;
    private final Space contentStartSpace;
    private final Space contentEndSpace;
    private final ListItemCallback callbacks;
    private final ColorStateList startIconTintList;
    private final ColorStateList endIconTintList;

    private int startIconSize = 0;
    private int endIconSize = 0;

    /**
     * These stay 0 unless the adapter calls setStartWidth or setEndWidth after creating the
     * holder.
     */
    private int startWidth = 0;
    private int endWidth = 0;

    protected ListItemHolder(View itemView, ListIconStyle iconStyle, ListItemCallback callbacks) {
        super(itemView);
        // Resolved in pixels for the current display density, e.g., a 24dp value on a density-2.0
        // screen gives 48.
        iconSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.moto_list_icon_size);
        this.callbacks = callbacks;

        // findViewById returns null for an id the inflated layout lacks, so every id here must
        // exist in the row layout the adapters inflate.
        customStartWidgetRoot = itemView.findViewById(R.id.custom_start_widget_root);
        customEndWidgetRoot = itemView.findViewById(R.id.custom_end_widget_root);
        startIconRoot = itemView.findViewById(R.id.start_icon_root);
        startIcon = itemView.findViewById(R.id.start_icon);
        endIconRoot = itemView.findViewById(R.id.end_icon_root);
        endIcon = itemView.findViewById(R.id.end_icon);
        contentStartSpace = itemView.findViewById(R.id.content_start_space);
        contentEndSpace = itemView.findViewById(R.id.content_end_space);
        title = itemView.findViewById(R.id.title);
        summary = itemView.findViewById(R.id.summary);

        startIconTintList = iconStyle.getStartIconTintList();
        endIconTintList = iconStyle.getEndIconTintList();

        startIconSize = iconStyle.getStartIconSize();
        endIconSize = iconStyle.getEndIconSize();
    }

    protected void setStartWidth(int width) {
        startWidth = width;
    }

    protected void setEndWidth(int width) {
        endWidth = width;
    }

    /**
     * Reached through MotoListAdapter.bindItem with the item at this position already cast to
     * ListItem; this base version leaves the views unchanged.
     */
    protected void bind(int position, ListItem data) {
    }
}
