/*
 * A test-scoped HoldingLayout subclass that keeps the base behaviour of every overridden callback
 * by calling the superclass first, and logs under one tag when inflation finishes and when each
 * child is added.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VLogUtils;
import com.vivo.common.animation.HoldingLayout;

@Deprecated
@RestrictTo(RestrictTo.Scope.TESTS)
public class VHoldingLayout extends HoldingLayout {
    private static final String TAG = "VHoldingLayout";

    public VHoldingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        VLogUtils.i(TAG, "onFinishInflate: ");
    }

    @Override
    public void onViewAdded(View childView) {
        super.onViewAdded(childView);
        VLogUtils.i(TAG, "onViewAdded: child = " + childView);
    }

    @Override
    public void onViewRemoved(View view) {
        // Removal only delegates; unlike additions, it is not logged.
        super.onViewRemoved(view);
    }

}
