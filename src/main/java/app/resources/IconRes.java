/*
 * Int ids held in public static fields that are not final, so they can be reassigned at runtime;
 * nothing in this class reads or checks them.
 */
package app.resources;

/**
 * @apiNote  资源文件类
 */
public abstract class IconRes {
    public static int iconA = 2131230975;
    public static int iconB = 2131231547;
    public static int iconC = 2131231690;

    public static int iconD = 2131231691;
    public static int iconE = 2131231694;
    public static int iconF = 2131231695;

    public static int tipsClose = 2131238812;

    public static int tipsLine = 2131238813;

    public static int tipsScroll = 2131238814;

    public static int tipsText = 2131238815;

    public static int vtips = 2131238816;

    public static int vtipsContent = 2131238817;
}
