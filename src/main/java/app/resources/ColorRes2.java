/*
 * Int ids held in public static fields that are not final, so other code may reassign them at
 * runtime. The names mix colors with spacing, padding and elevation. Nothing in this class checks
 * what kind of value each id refers to, so callers must match each id to the lookup they use.
 */
package app.resources;

/**
 * @apiNote  资源文件类
 */
public abstract class ColorRes2 {
    public static int colorA = 2131101729;
    public static int colorB = 2131101731;
    public static int colorC = 2131101732;
    public static int colorD = 2131101734;
    public static int colorE = 2131101740;
    public static int colorF = 2131101741;
    public static int colorG = 2131101742;
    public static int colorH = 2131101745;
    public static int colorI = 2131101746;
    public static int colorJ = 2131101758;
    public static int colorK = 2131101760;
    public static int closeButtonSpacing = 2131107728;
    public static int closeButtonSpacingAlt = 2131107729;
    public static int subtitleMarginStart = 2131107730;
    public static int subtitleMarginStartAlt = 2131107731;
    public static int tipsBackgroundColor = 2131042192;
    public static int tipsBackgroundColorAlt = 2131042193;
    public static int tipsElevation = 2131107732;
    public static int verticalPadding = 2131107733;
    public static int verticalPaddingAlt = 2131107734;
}
