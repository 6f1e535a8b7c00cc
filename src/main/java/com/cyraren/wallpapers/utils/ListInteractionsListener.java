package com.cyraren.wallpapers.utils;

/**
 * Lets a list's owner react when scrolling reaches the last item.
 */
public interface ListInteractionsListener {
    /**
     * Called when the end of the list has been reached.
     */
    void onListEndReached();
}
