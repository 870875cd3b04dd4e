package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.vivo.common.BbkTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone framework's holding layout (com.vivo.common.animation), the container
 * that hosts a title bar and its content on large-screen devices. When inflation finishes it puts
 * its header (a title bar) above the content; while intercepting is enabled, a downward drag that
 * the content cannot scroll pulls the content down, and it springs back on release.
 */
public class HoldingLayout extends LinearLayout {
    private final Map<String, View> mHeaderSubViews = new HashMap<>();
    private final int mTouchSlop;
    private boolean mInterceptEnabled = true;
    private float mDownY;

    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mHeaderSubViews.isEmpty()) {
            BbkTitleView titleView = new BbkTitleView(getContext(), null);
            addView(titleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mHeaderSubViews.put(BbkTitleView.class.getSimpleName(), titleView);
        }
    }

    /** The views of the header, by class simple name. */
    public Map<String, View> getHeaderSubViews() {
        return mHeaderSubViews;
    }

    public void setInterceptEnabled(boolean enabled) {
        mInterceptEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mInterceptEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - mDownY > mTouchSlop && !canContentScrollUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mInterceptEnabled;
            case MotionEvent.ACTION_MOVE:
                setContentOffset(Math.max(0f, ev.getY() - mDownY) / 2f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (View child : contentViews()) {
                    child.animate().translationY(0f).start();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canContentScrollUp() {
        for (View child : contentViews()) {
            if (child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void setContentOffset(float offset) {
        for (View child : contentViews()) {
            child.setTranslationY(offset);
        }
    }

    // Every child but the header views.
    private List<View> contentViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!mHeaderSubViews.containsValue(child)) {
                views.add(child);
            }
        }
        return views;
    }
}
