package com.torviria.widget.smartrefresh.constant;

/**
 * States of the refresh layout. Each header (pull-down, refresh) state has a footer (pull-up, load)
 * twin; toHeader and toFooter switch between the two, and isDragging marks the finger-driven ones.
 */
public enum RefreshState {
    None(0, false),
    PullDownToRefresh(1, true),
    PullUpToLoad(2, true),
    PullDownCanceled(1, false),
    PullUpCanceled(2, false),
    RefreshReleased(1, false),
    LoadReleased(2, false),
    Refreshing(1, false),
    Loading(2, false),
    RefreshFinish(1, false),
    LoadFinish(2, false);

    public final boolean isHeader;
    public final boolean isFooter;
    public final boolean isDragging;

    RefreshState(int role, boolean dragging) {
        this.isHeader = role == 1;
        this.isFooter = role == 2;
        this.isDragging = dragging;
    }

    public RefreshState toFooter() {
        if (isHeader) {
            return values()[ordinal() + 1];
        }
        return this;
    }

    public RefreshState toHeader() {
        if (isFooter) {
            return values()[ordinal() - 1];
        }
        return this;
    }
}
