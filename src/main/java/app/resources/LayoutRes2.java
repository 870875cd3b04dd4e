/*
 * layoutB is the value ArrowStyleRes.getArrowStyleResId returns to every caller.
 */
package app.resources;

/**
 * @apiNote  资源文件类
 */
public abstract class LayoutRes2 {

    public static int layoutA = 2131427511;
    public static int layoutB = 2131427513;

    public static int tipsContainer = 2131435410;
}
