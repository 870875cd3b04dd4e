/*
 * NestedScrollLayout subclass that only forwards its two constructors to the parent, so it can be
 * used from XML layouts with or without a default style.
 */
package com.cymerio.powersaving;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class BatteryNestedScrollLayout extends NestedScrollLayout {

    private String tag = "BatteryNestedScrollLayout";

    public BatteryNestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryNestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
