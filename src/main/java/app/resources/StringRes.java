/*
 * Int ids held in public static fields that are not final; nothing in this class reads or checks
 * them.
 */
package app.resources;

/**
 * @apiNote  资源文件类
 */
public abstract class StringRes {
    public static int stringA = 2131755953;
    public static int stringB = 2131755954;
    public static int tipsTheme = 2131763088;
    public static int tipsThemeAlt = 2131763089;
}
