// Stand-in for the phone's spring nested-scroll container with pull-to-refresh and load-more
// (com.vivo.springkit, not in android-all). It keeps the spring pull of NestedScrollLayout; the
// refresh and load-more headers of the phone are not drawn. The pull down at the top stands for
// the refresh pull: with refresh switched off it pulls nothing (the parent still takes its share).
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import scroll.effect.EffectCallback;

public class NestedScrollRefreshLoadMoreLayout extends NestedScrollLayout {
    private boolean refreshEnabled = true;

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Switches pull-to-refresh on or off. */
    public void L(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Sets the listener of the pull and spring-back. */
    public void J(EffectCallback listener) {
        setNestedListener(listener);
    }

    @Override
    protected boolean canPull(int dy) {
        return refreshEnabled || dy > 0;
    }
}
