/*
 * Static, non-final int fields holding fixed resource id values that other classes read by name
 * and could reassign.
 */
package res;

public abstract class ColorResIds {
    public static int resIdA = 2131101315;

    public static int resIdB = 2131101316;

    public static int dividerHeight = 2131107765;

    public static int dividerHeightLargeFont = 2131107766;
}
