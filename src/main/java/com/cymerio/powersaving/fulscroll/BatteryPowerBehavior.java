/*
 * A ScrollingViewBehavior that hands each dependency change straight to the superclass, which
 * positions the scrolling child against the app bar. The result of getTop is thrown away, so
 * layout matches the base class.
 */
package com.cymerio.powersaving.fulscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class BatteryPowerBehavior extends AppBarLayout.ScrollingViewBehavior {
    public BatteryPowerBehavior() {
        super();
    }

    public BatteryPowerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        dependency.getTop();
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
