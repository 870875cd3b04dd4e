package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the phone framework's system search view (com.vivo.common.animation.SearchView),
 * which the search widgets can host when the system search is shown. Here it is a plain linear
 * layout; only its listener types are referred to.
 */
public class SearchView extends LinearLayout {

    /**
     * Listener of the system search's events.
     */
    public interface SysSearchListener {
    }

    /**
     * Lock of the page scroll while the system search moves.
     */
    public interface ScrollLockListener {
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
