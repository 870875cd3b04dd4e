package com.torviria.widget.vcoordinatorlayout.resources;

/**
 * Receives an over-scroll offset for the app bar from a scrolling view that was pulled past its
 * top (the coordinator hands it out through getAppBarOverscroll).
 */
public interface OffsetCallback {
    void onOffset(int offset);
}
