/*
 * Static helpers that give a view a bounds outline for its shadow and drive its elevation through
 * a StateListAnimator. The animator is either built in code with fixed states or inflated from the
 * android:stateListAnimator value found in the view's attributes and style.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.widget.vcoordinatorlayout.CoordinatorLayoutAttrs;

/**
 * Elevation helpers for bounds outlines and state-list elevation.
 */
public abstract class ViewElevationHelper {

    private static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[] {android.R.attr.stateListAnimator};

    public static void setBoundsOutline(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    public static void applyStateListElevation(View view, float elevation) {
        StateListAnimator stateListAnimator = new StateListAnimator();
        final long duration = 150;

        // States are matched in the order they are added, so this entry must come before the plain
        // enabled one: an enabled view in state attrD but not in attrE animates to elevation 0
        // over 150 ms.
        stateListAnimator.addState(
                new int[] {
                        android.R.attr.state_enabled,
                        CoordinatorLayoutAttrs.attrD,
                        -CoordinatorLayoutAttrs.attrE
                },
                ObjectAnimator.ofFloat(view, "elevation", 0).setDuration(duration));
        stateListAnimator.addState(
                new int[] {android.R.attr.state_enabled},
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(duration));
        // The empty state set matches everything left over, which is a disabled view, and it drops
        // to elevation 0 at once.
        stateListAnimator.addState(
                new int[] {}, ObjectAnimator.ofFloat(view, "elevation", 0).setDuration(0));
        view.setStateListAnimator(stateListAnimator);
    }

    public static void loadStateListAnimator(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, STATE_LIST_ANIMATOR_ATTRS, defStyleAttr, defStyleRes);
        try {
            // The view's animator is replaced only when the attribute resolves to a value, and the
            // TypedArray is recycled in finally even if inflation throws.
            if (a.hasValue(0)) {
                StateListAnimator sla =
                        AnimatorInflater.loadStateListAnimator(
                                context, a.getResourceId(0, 0));
                view.setStateListAnimator(sla);
            }
        } finally {
            a.recycle();
        }
    }
}
