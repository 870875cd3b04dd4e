package com.torviria.widget.vgearseekbar;

/**
 * A seekbar that can be moved to the tick at a progress value.
 */
interface PowerModeController {
    /**
     * Moves to the tick at progress and reports whether it moved; a bar without ticks has nowhere
     * to go and reports false.
     */
    default boolean setTickProgress(int progress, boolean animate, boolean fromUser) {
        // Bars with ticks override this. The default never moves, whatever animate and fromUser
        // say, so callers must handle false.
        return false;
    }

    /**
     * Moves to a tick by its index; a bar without ticks stays where it is.
     */
    default void setCurrentTick(int tick, boolean notify) {
    }
}
