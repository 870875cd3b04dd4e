/*
 * Nested scroll container that accepts every nested scroll start from its descendants and, when a
 * finger lifts, tells a separately registered scrolling child to stop its nested scroll. Touch
 * dispatch is left to the parent class; this layer logs each event's result and action, then
 * applies the stop on ACTION_UP. The child to stop is set through setParentNestedScrollChild and
 * may be left unset.
 */
package com.torviria.widget.commonlayout.nestscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;

import com.torviria.core.utils.VLogUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class VCommonLayoutNSChildItemNSParent extends NestedScrollLayout {
    private NestedScrollingChild parentNestedScrollChild;

    public VCommonLayoutNSChildItemNSParent(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public VCommonLayoutNSChildItemNSParent(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Dispatch runs first, so the stop below happens after the parent class and the children
        // have handled the up event.
        boolean zDispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("dispatchTouchEvent  = " + zDispatchTouchEvent + ";");
        stringBuffer.append("evenAction  = " + MotionEvent.actionToString(motionEvent.getAction()) + ";");
        VLogUtils.e("NestedScrollLayout", "dispatchTouchEvent: sb = " + stringBuffer);
        // Without a registered parent child (null), nothing is stopped.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && this.parentNestedScrollChild != null) {
            this.parentNestedScrollChild.stopNestedScroll();
        }
        return zDispatchTouchEvent;
    }

    @Override // com.vivo.springkit.nestedScroll.NestedScrollLayout, android.view.ViewGroup
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // The parent class still records the start, but its result is discarded so a nested scroll
        // on any axis is accepted.
        super.onStartNestedScroll(child, target, axes);
        return true;
    }

    public void setParentNestedScrollChild(NestedScrollingChild nestedScrollingChild) {
        this.parentNestedScrollChild = nestedScrollingChild;
    }
}
