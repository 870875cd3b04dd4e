package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view of the dialog content that hands its scroll metrics to a fast scroller.
 */
public class VCustomScrollView extends ScrollView {

    public VCustomScrollView(Context context) {
        super(context);
    }

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These public getters expose View's protected compute*Scroll* values for the fast scroller.
     */
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    /**
     * Scrolls so that the vertical offset becomes the given one.
     */
    public void scrollToVerticalOffset(int offset) {
        // The horizontal position is kept. ScrollView clamps the offset to the scrollable range.
        scrollTo(getScrollX(), offset);
    }
}
