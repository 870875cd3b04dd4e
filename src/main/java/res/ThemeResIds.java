/*
 * Static, non-final int fields holding fixed resource id values that callers read by name and
 * could reassign at run time.
 */
package res;

public abstract class ThemeResIds {
    public static int resIdA = 2131035129;

    public static int resIdB = 2131035130;

    public static int dividerColor = 2131042227;

    public static int dividerColorLargeFont = 2131042228;
}
