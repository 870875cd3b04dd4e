package com.torviria.widget.components.indexbar;

import android.graphics.Bitmap;

/**
 * An icon row above or below the letters of the index bar: the small icon is drawn in the bar,
 * the big one is what the toast shows for that row.
 */
public class VIndexBarHeaderFooterIcon {
    private final Bitmap smallIcon;
    private final Bitmap bigIcon;

    /**
     * Both bitmaps are kept as given, not copied, and neither is checked for null. The bar and the
     * toast show whatever the caller's bitmaps hold.
     */
    public VIndexBarHeaderFooterIcon(Bitmap smallIcon, Bitmap bigIcon) {
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
    }

    public Bitmap getSmallIcon() {
        return smallIcon;
    }

    public Bitmap getBigIcon() {
        return bigIcon;
    }
}
