/*
 * Holds integer drawable resource ids as public static fields. They are not final, so each can be
 * reassigned and every later reader sees the change.
 */
package app.theme;

public abstract class DrawableResIds {
    public static int drawableCardBg = 2131231179;
    public static int drawableIcon = 2131231213;
    public static int drawableDivider = 2131231525;
    public static int drawableButton = 2131231740;
    public static int drawableBadge = 2131231751;
    public static int Torviria_VTips_VIcon_Base_rom14_id = 2131173270;
    public static int Torviria_VTips_VIcon_Summary_rom14_id = 2131173271;
    public static int Torviria_VTips_VIcon_Title_rom14_id = 2131173272;
}
