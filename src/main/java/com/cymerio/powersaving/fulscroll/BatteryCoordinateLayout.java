/*
 * A CoordinatorLayout that reports touch phases to one listener without changing how events are
 * handled, since both overrides return the superclass result. Down events are reported as they
 * pass through interception; move events are reported only when they reach this layout's own
 * onTouchEvent. Setting a new listener replaces the old one, and null turns reports off.
 */
package com.cymerio.powersaving.fulscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BatteryCoordinateLayout extends CoordinatorLayout {

    private InterceptTouchListener touchListener;

    public BatteryCoordinateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryCoordinateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        // Down is reported here, where the layout sees it before any child claims the gesture.
        if(touchListener != null&& ev.getAction() == MotionEvent.ACTION_DOWN){
            touchListener.onTouchDown();
        }
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Moves arrive here only when no child consumed the gesture or this layout intercepted it,
        // so the listener may see few moves or none.
        if(touchListener != null && ev.getAction() == MotionEvent.ACTION_MOVE){
            touchListener.onTouchMove();
        }
        return super.onTouchEvent(ev);
    }

    public void setOnInterceptTouchListener(InterceptTouchListener listener){
        this.touchListener = listener;
    }

    public interface InterceptTouchListener {
        void onTouchDown();
        void onTouchMove();
    }
}
