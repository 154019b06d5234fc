/*
 * Contract for accepting item click and long-click listeners; MotoListAdapter implements it.
 */
package com.motorola.myui.list;

import listitem.OnItemClickListener;
import listitem.OnItemLongClickListener;

interface ListItemListeners {
    void setOnItemClickListener(OnItemClickListener listener);
    void setOnItemLongClickListener(OnItemLongClickListener listener);
}
