/*
 * Int ids held in public static fields that are not final. ArrowIconHelper loads drawableH for
 * roundLevel 1, and drawableE for any other level, as the arrow's fallback drawable.
 */
package app.resources;

/**
 * @apiNote  资源文件类
 */
public abstract class DrawableRes2 {
    public static int drawableA = 2131165860;
    public static int drawableB = 2131165861;
    public static int drawableC = 2131165862;
    public static int drawableD = 2131165863;
    public static int drawableE = 2131165865;
    public static int drawableF = 2131165866;
    public static int drawableG = 2131165867;
    public static int drawableH = 2131165868;
    public static int arrowBottom = 2131173264;
    public static int arrowLeft = 2131173265;
    public static int arrowRight = 2131173266;
    public static int arrowTop = 2131173267;
    public static int scrollbarThumb = 2131173268;
    public static int scrollbarThumbAlt = 2131173269;
}
