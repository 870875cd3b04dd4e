/*
 * Holds integer resource ids as public static, non-final fields: a lettered group of icon drawable
 * ids, then ids named after the item's parts, such as the arrow, badge, title, subtitle, summary
 * and loading. Each value is reached by field name, so the order of declarations does not matter.
 */
package com.torviria.widget.listitem;

public abstract class ListItemIconRes {

    public static int iconDrawableA = 2131230828;
    public static int iconDrawableB = 2131230847;
    public static int iconDrawableC = 2131231015;
    public static int iconDrawableK = 2131231696;
    public static int iconDrawableD = 2131231021;
    public static int iconDrawableE = 2131231106;
    public static int iconDrawableJ = 2131231638;
    public static int iconDrawableF = 2131231219;
    public static int iconDrawableL = 2131231847;
    public static int iconDrawableG = 2131231302;
    public static int iconDrawableH = 2131231631;
    public static int iconDrawableI = 2131231634;

    public static int arrowViewId = 2131235586;
    public static int badgeViewId = 2131235587;
    public static int descriptiveTitleId = 2131235588;
    public static int naviIconId = 2131235589;
    public static int subtitleId = 2131235590;
    public static int summaryId = 2131235591;
    public static int titleId = 2131235592;
    public static int loading = 2131236512;
}
