package com.motorola.cn.deskclock.uidata;

/**
 * Exposes the methods for retrieving the tab that belongs to a provided index.
 */
public final class TabIndexer {

    /**
     * @param i the index of the tab in the natural tab ordering
     * @return {@link UiDataModel.Tab} at index {@code i}
     */
    public final UiDataModel.Tab getTab(int i) {
        // Index follows enum declaration order. Throws ArrayIndexOutOfBoundsException when i is
        // negative or not below getTabCount().
        return UiDataModel.Tab.values()[i];
    }

    /**
     * @param position the index of the tab
     * @return {@link UiDataModel.Tab} at {@code position}
     */
    public final UiDataModel.Tab getTabForIndex(int position) {
        return getTab(position);
    }

    /**
     * Valid indexes for getTab run from 0 to this count minus one.
     */
    public final int getTabCount() {
        return UiDataModel.Tab.values().length;
    }
}
