package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

/**
 * Highlight effect of a list item's background drawable, chosen by DrawableEffectFactory.
 */
public interface VCoordinatorResIds {
    /**
     * True when the drawable's own effect is off, so the list does not flash it.
     */
    boolean shouldClearEffect(Drawable drawable);
}
