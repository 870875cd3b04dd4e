package com.vivo.widget.hover;

/**
 * Shared hover settings.
 */
public abstract class HoverConfig {
    /**
     * Colour of the hover shadow before its alpha is applied: black, so the shadow darkens what
     * lies under it (at 8 % on a light page).
     */
    public static final int defaultBackgroundColor = 0xFF000000;
}
