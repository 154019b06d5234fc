package listitem;

/**
 * Callbacks an item holder of com.motorola.myui.list reports to; every holder passes an empty one.
 */
public interface ListItemCallback {
}
