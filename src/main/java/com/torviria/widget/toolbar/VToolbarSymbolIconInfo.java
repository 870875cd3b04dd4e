package com.torviria.widget.toolbar;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * One entry of the toolbar symbol table: the icon type, the font-symbol unicode drawn for it, its
 * colour role and symbol role, and whether it mirrors in right-to-left layouts. Entries are equal
 * when their icon types are equal, so a new entry for a type replaces the old one.
 */
public class VToolbarSymbolIconInfo {
    private final int iconType;
    private final ColorType colorType;
    private final SymbolType type;
    private final int unicode;
    private final boolean autoMirror;

    /**
     * Without the flag, an entry never mirrors in right-to-left layouts.
     */
    public VToolbarSymbolIconInfo(int iconType, ColorType colorType, SymbolType type, int unicode) {
        this(iconType, colorType, type, unicode, false);
    }

    public VToolbarSymbolIconInfo(int iconType, ColorType colorType, SymbolType type, int unicode, boolean autoMirror) {
        this.iconType = iconType;
        this.colorType = colorType;
        this.type = type;
        this.unicode = unicode;
        this.autoMirror = autoMirror;
    }

    public int getIconType() {
        return iconType;
    }

    /**
     * Throws NullPointerException on an entry built with a null colour type, such as a lookup
     * probe.
     */
    public int getColorRes() {
        return colorType.getColorRes();
    }

    public SymbolType getType() {
        return type;
    }

    public int getUnicode() {
        return unicode;
    }

    public boolean isAutoMirror() {
        return autoMirror;
    }

    @Override
    public boolean equals(Object o) {
        // Only iconType is compared, so a probe built with null colour and symbol types still
        // finds the stored entry.
        return o instanceof VToolbarSymbolIconInfo && ((VToolbarSymbolIconInfo) o).iconType == iconType;
    }

    @Override
    public int hashCode() {
        return iconType;
    }
}
