package com.torviria.widget.toolbar;

/**
 * One entry of the default toolbar icon table: an icon type, the ROM version it belongs to and
 * the drawable resource drawn for it.
 */
public class VToolbarDefaultIconInfo {
    private final int iconType;
    private final float romversion;
    private final int iconResId;

    /**
     * Entries are immutable, so re-registering a pair stores a new object rather than changing the
     * old one.
     */
    public VToolbarDefaultIconInfo(int iconType, float romversion, int iconResId) {
        this.iconType = iconType;
        this.romversion = romversion;
        this.iconResId = iconResId;
    }

    public int getIconType() {
        return iconType;
    }

    public float getRomversion() {
        return romversion;
    }

    public int getIconResId() {
        return iconResId;
    }
}
