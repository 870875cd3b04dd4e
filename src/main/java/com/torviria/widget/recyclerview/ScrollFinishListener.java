package com.torviria.widget.recyclerview;

/**
 * Listener for smooth scroller stop.
 */
public interface ScrollFinishListener {
    /**
     * Called when a smooth scroller stop.
     */
    void onScrollFinished();
}
