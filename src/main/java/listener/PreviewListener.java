package listener;

/**
 * Receives the touches of an index bar: whether the letter preview shows, and the section the
 * touch is on (y in the bar, first list position of the section, its letter, and whether that
 * letter is present in the list).
 */
public interface PreviewListener {
    void setPreviewVisibility(boolean visible);

    void filterList(float y, int position, String letter, boolean present);
}
