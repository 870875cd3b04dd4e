package com.vivo.widget.hover.scene;

import android.graphics.Rect;

import com.vivo.widget.hover.base.Scene;

/**
 * Scene of targets laid out side by side (title bar and toolbar buttons): the whole band from the
 * first to the last target counts, so the pointer keeps the scene while it crosses the gaps.
 */
public class SegmentScene extends SingleScene {

    @Override
    public boolean isAvailable(int xAxis, int yAxis, Scene compareAgainstScene) {
        if (targetRects.isEmpty()) {
            return false;
        }
        // Buttons spanning 0–40 and 60–100 give a band of 0–100, so x = 50 in the gap still
        // counts. Rect.union skips empty rects.
        Rect band = new Rect(targetRects.get(0));
        for (Rect rect : targetRects) {
            band.union(rect);
        }
        return band.contains(xAxis, yAxis);
    }
}
