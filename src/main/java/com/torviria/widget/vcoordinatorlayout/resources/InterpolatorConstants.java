package com.torviria.widget.vcoordinatorlayout.resources;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Interpolators of the collapsing toolbar layout: the scrim fades in fast-out-linear-in and out
 * linear-out-slow-in; the title's size eases out and its position moves fast-out-slow-in.
 */
public abstract class InterpolatorConstants {
    /**
     * One instance of each serves every layout. getInterpolation depends only on the fraction
     * passed in.
     */
    public static final TimeInterpolator scrimFadeInInterpolator = new FastOutLinearInInterpolator();
    public static final TimeInterpolator scrimFadeOutInterpolator = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator textInterpolator = new DecelerateInterpolator();
    public static final TimeInterpolator positionInterpolator = new FastOutSlowInInterpolator();
}
