/*
 * Reports a long click on an item by position, returning a boolean.
 */
package listitem;

public interface OnItemLongClickListener {
    boolean onItemLongClick(int position);
}
