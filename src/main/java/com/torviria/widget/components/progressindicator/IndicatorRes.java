package com.torviria.widget.components.progressindicator;

/**
 * Proportions of the progress indicators.
 */
abstract class IndicatorRes {
    /**
     * The sliding indeterminate bar is a quarter of the track long.
     */
    static final float LINEAR_INDICATOR_PROPORTION = 0.25f;
}
