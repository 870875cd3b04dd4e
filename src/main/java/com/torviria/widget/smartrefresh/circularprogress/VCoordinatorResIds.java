package com.torviria.widget.smartrefresh.circularprogress;

/**
 * Sizes and colour of the circular refresh indicator, read by CircularProgressPainter. Sizes are
 * in px; indicatorDirection 0 draws clockwise, any other value mirrors the arc.
 */
public class VCoordinatorResIds {
    public int indicatorSize;

    public int indicatorInset;

    public int indicatorDirection;

    public int trackThickness;

    public int roundCapSize;

    public int trackColor;
}
