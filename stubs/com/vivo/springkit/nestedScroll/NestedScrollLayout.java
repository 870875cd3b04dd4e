package com.vivo.springkit.nestedScroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import scroll.effect.EffectCallback;

/**
 * Stand-in for the phone's spring nested-scroll container (com.vivo.springkit). When the scrolling
 * child reaches its top or bottom and the finger keeps dragging, the children are pulled along
 * with a damping factor; on release they spring back. The listener hears the pull, the release,
 * flings and the end of the spring-back. Each scroll goes to the nested-scroll parent (a
 * coordinator's app bar) first; the pull takes what the parent leaves.
 */
public class NestedScrollLayout extends FrameLayout implements NestedScrollingParent3 {
    private static final float DAMPING = 0.5f;

    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    private EffectCallback nestedListener;
    private float pullOffset;
    private ValueAnimator springBack;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        childHelper.setNestedScrollingEnabled(true);
    }

    public void setNestedListener(EffectCallback listener) {
        this.nestedListener = listener;
    }

    private void setPullOffset(float offset) {
        pullOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (nestedListener != null) {
            nestedListener.onPull(offset);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        childHelper.startNestedScroll(axes, type);
        if (springBack != null) {
            springBack.cancel();
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type);
        dy -= consumed[1];
        // While pulled, a drag back toward the rest position first undoes the pull.
        if (pullOffset > 0 && dy > 0 || pullOffset < 0 && dy < 0) {
            float undo = dy * DAMPING;
            float next = Math.abs(undo) >= Math.abs(pullOffset) ? 0 : pullOffset - undo;
            consumed[1] += Math.round((pullOffset - next) / DAMPING);
            setPullOffset(next);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        int[] parentConsumed = new int[2];
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, parentConsumed);
        consumed[1] += parentConsumed[1];
        dyUnconsumed -= parentConsumed[1];
        if (dyUnconsumed != 0 && type == ViewCompat.TYPE_TOUCH && canPull(dyUnconsumed)) {
            setPullOffset(pullOffset - dyUnconsumed * DAMPING);
            consumed[1] += dyUnconsumed;
        }
        if (nestedListener != null) {
            nestedListener.onScrolled2(this, dxConsumed, dyConsumed, dyConsumed > 0 ? 1 : -1, Math.round(pullOffset));
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A fling while pulled is swallowed; the spring-back takes over on stop.
        return pullOffset != 0;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (nestedListener != null) {
            nestedListener.onFlingStart();
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        childHelper.stopNestedScroll(type);
        if (pullOffset == 0) {
            return;
        }
        if (nestedListener != null) {
            nestedListener.onRelease();
        }
        springBack = ValueAnimator.ofFloat(pullOffset, 0f);
        springBack.setDuration(250);
        springBack.addUpdateListener(animation -> setPullOffset((Float) animation.getAnimatedValue()));
        springBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (nestedListener != null) {
                    nestedListener.onFinish();
                }
            }
        });
        springBack.start();
    }

    /** Whether what the parent left of a drag of dy pulls the children. */
    protected boolean canPull(int dy) {
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
