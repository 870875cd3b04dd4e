/*
 * Abstract holder of three integer ids in public static fields, read without any instance.
 */
package powersave.impl;

public abstract class IconSizeRes {
    public static int iconSmall = 2131230871;
    public static int iconMedium = 2131230872;
    public static int iconLarge = 2131230963;
}
