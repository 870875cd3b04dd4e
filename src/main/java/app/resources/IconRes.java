package app.resources;

/**
 * @apiNote  资源文件类
 */
public abstract class IconRes {
    /**
     * Icon resource ids; they must match the packaged resources.
     */
    public static int iconA = 2131230975;
    public static int iconB = 2131231547;
    public static int iconC = 2131231690;

    public static int iconD = 2131231691;
    public static int iconE = 2131231694;
    public static int iconF = 2131231695;
}
