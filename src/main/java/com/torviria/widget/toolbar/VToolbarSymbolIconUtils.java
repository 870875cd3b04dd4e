/*
 * Builds, once per process, a lookup from toolbar icon types to font-symbol entries and answers
 * queries for one type. The lazily created singleton fills its table in the constructor, so every
 * entry exists before get() hands the instance out; getSymbolIconInfo then reads that table under
 * the instance lock.
 */
package com.torviria.widget.toolbar;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * Singleton table of the toolbar's font-symbol icons, keyed by the same icon types as
 * VToolbarDefaultIconUtils. Types without a symbol (columns, and those without a drawable) are
 * left out, so they fall back to the drawable.
 */
public class VToolbarSymbolIconUtils extends VToolbarSymbolBaseUtils {
    /**
     * Volatile so a thread that sees a non-null reference also sees the table the constructor
     * filled.
     */
    private static volatile VToolbarSymbolIconUtils instance;

    protected VToolbarSymbolIconUtils() {
        // Each row pairs an icon type with its symbol code; all these rows share the same colour
        // and symbol roles and do not mirror.
        int[][] table = {
                {3856, ICON_CODE_SAVE}, {3857, ICON_CODE_EDIT}, {3858, ICON_CODE_MENU}, {3860, ICON_CODE_SHARE},
                {3861, ICON_CODE_MORE}, {3862, ICON_CODE_TIMER}, {3863, ICON_CODE_UNLOCK}, {3864, ICON_CODE_CONTACT},
                {3865, ICON_CODE_LIST}, {3866, ICON_CODE_SORT}, {3867, ICON_CODE_SCAN}, {3868, ICON_CODE_DELETE},
                {3871, ICON_CODE_SETTINGS}, {3872, ICON_CODE_VIDEO}, {3873, ICON_CODE_SEARCH}, {3874, ICON_CODE_ADD},
                {3875, ICON_CODE_COMPLETE}, {3876, ICON_CODE_MESSAGE}, {3877, ICON_CODE_OPTION}, {3878, ICON_CODE_CHOOSE},
                {3879, ICON_CODE_EMAIL}, {3880, ICON_CODE_VOICE}, {3881, ICON_CODE_ADJUST_FONT}, {3884, ICON_CODE_CAMERA},
                {3885, ICON_CODE_CONVERT_DOC}, {3886, ICON_CODE_DELIVERY}, {3887, ICON_CODE_DETAILS},
                {3888, ICON_CODE_EXPORT}, {3889, ICON_CODE_FILTER}, {3890, ICON_CODE_FUN_DESC},
                {3891, ICON_CODE_GAME_DATA}, {3892, ICON_CODE_HELP}, {3893, ICON_CODE_HISTORY}, {3894, ICON_CODE_HOME},
                {3895, ICON_CODE_LABEL}, {3896, ICON_CODE_LIKE}, {3897, ICON_CODE_LISTEN_OFF},
                {3898, ICON_CODE_LISTEN_ON}, {3899, ICON_CODE_MUSIC_RECOGNIZER}, {3900, ICON_CODE_PALACE_GRID},
                {3901, ICON_CODE_PICTURE}, {3902, ICON_CODE_PROJECTION_SCREEN}, {3903, ICON_CODE_SCAN_CARD},
                {3904, ICON_CODE_SCHEDULE}, {3905, ICON_CODE_SHOP_CART}, {3906, ICON_CODE_TRAFFIC_SWITCH},
                {3907, ICON_CODE_EDIT_MERG_OS}, {3908, ICON_CODE_ADD_MERG_OS}, {3910, ICON_CODE_RING_BELL},
                {3913, ICON_CODE_CLOSE_X}, {3923, ICON_CODE_MENU_STORE}};
        for (int[] entry : table) {
            // Goes through the four-argument form, which leaves autoMirror false.
            putSymbolIconInfos(entry[0], ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, entry[1]);
        }
        // Arrows that point along the reading direction mirror in right-to-left layouts.
        putSymbolIconInfos(3859, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ICON_CODE_BACK, true);
        // A second icon type drawn with the same back symbol, and it mirrors too.
        putSymbolIconInfos(3909, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ICON_CODE_BACK, true);
        putSymbolIconInfos(3869, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ICON_CODE_PREVIOUS, true);
        putSymbolIconInfos(3870, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ICON_CODE_NEXT, true);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance is built,
     * and the second check inside the lock stops two racing threads from each constructing a
     * table.
     */
    public static VToolbarSymbolIconUtils get() {
        if (instance == null) {
            synchronized (VToolbarSymbolIconUtils.class) {
                if (instance == null) {
                    instance = new VToolbarSymbolIconUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The entry for an icon type, or null when the type has no symbol.
     */
    public synchronized VToolbarSymbolIconInfo getSymbolIconInfo(int iconType) {
        // The probe, built with null roles and unicode 0, matches a stored entry because equals
        // and hashCode compare only iconType; for example, 3859 finds the back-symbol entry with
        // autoMirror true.
        return defaultIconMaps.get(new VToolbarSymbolIconInfo(iconType, null, null, 0));
    }
}
