/*
 * Subclass of NestedScrollLayout3 that adds no behaviour: its constructor and onFinishInflate only
 * forward to the parent.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public class SmoothnessHelper$NestedScrollLayout3 extends NestedScrollLayout3 {

    public SmoothnessHelper$NestedScrollLayout3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
