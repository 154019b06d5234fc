/*
 * Reports a click on a list item by its int position.
 */
package listitem;

public interface OnItemClickListener {
    void onItemClick(int position);
}
