/*
 * Fixed icon roles, each carrying a font weight and an icon size in sp, read through the two
 * getters.
 */
package com.torviria.vbaseres.token;

/**
 * 图标角色枚举：每一项给出图标的字重与大小（sp）。
 */
public enum SymbolType {
    VLISTITEM_ARROW(400, 16f),
    VLISTHEADING_ARROW(400, 14f),
    VLISTHEADING_ICON(400, 16f),
    VLISTPOPUPWINDOW_ICON(400, 20f),
    VSEARCHVIEW_ICON(400, 18f),
    VTOOLBAR_ICON_SLIDE(400, 24f),
    VTOOLBAR_EMPHASIZE_ICON(600, 24f),
    VBANNERTIP_CLOSE(400, 16f);

    /**
     * Only 400 and 600 occur among the constants.
     */
    private final int wght;
    private final float size;

    SymbolType(int wght, float size) {
        this.wght = wght;
        this.size = size;
    }

    public int getWght() {
        return wght;
    }

    public float getSize() {
        return size;
    }
}
