package listitem;

/**
 * Marker for the row data shown by com.motorola.myui.list.MotoListView and its adapters.
 */
public interface ListItem {
}
