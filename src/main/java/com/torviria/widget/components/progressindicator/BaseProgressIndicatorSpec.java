package com.torviria.widget.components.progressindicator;

import androidx.annotation.ColorInt;

/**
 * What a progress indicator looks like: the track's thickness, corner radius and colour, the
 * indicator colours it cycles through, how it grows in and out, and whether it is drawn mirrored.
 */
public class BaseProgressIndicatorSpec {
    /**
     * No field is checked here, and every value is used as set. indicatorColors stays null until
     * it is assigned.
     */
    public int trackThickness;
    public int trackCornerRadius;
    @ColorInt
    public int trackColor;
    @ColorInt
    public int[] indicatorColors;
    /**
     * 1 grows the bar from its bottom edge instead of its top edge.
     */
    public int showAnimationBehavior;
    /**
     * 2 shrinks the bar towards its bottom edge instead of its top edge.
     */
    public int hideAnimationBehavior;
    public boolean drawHorizontallyInverse;
}
