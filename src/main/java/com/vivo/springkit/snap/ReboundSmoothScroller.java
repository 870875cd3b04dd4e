package com.vivo.springkit.snap;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The smooth scroller a spring snap helper starts: a LinearSmoothScroller whose subclasses, on
 * finding the target, hand the action their own spring interpolator and duration.
 */
public class ReboundSmoothScroller extends LinearSmoothScroller {

    /**
     * Speed and snap preference stay LinearSmoothScroller's defaults unless a subclass overrides
     * them.
     */
    public ReboundSmoothScroller(Context context) {
        super(context);
    }
}
