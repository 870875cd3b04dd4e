package com.vivo.common.animation;

/**
 * Stand-in for the phone framework's system search view (com.vivo.common.animation.SearchView),
 * which the search widgets can host when the system search is shown. None is created here; only
 * the type and its listener types are referred to.
 */
public class SearchView {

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
}
