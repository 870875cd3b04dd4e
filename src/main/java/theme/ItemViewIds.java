/*
 * Holds ten consecutive view ids, from container to iconContainer, for the parts of one popup list
 * item; the fields are static but not final.
 */
package theme;

/**
 * Generated view ids of a popup list item.
 */
public abstract class ItemViewIds {
    public static int container = 2131245568;
    public static int content = 2131245569;
    public static int title = 2131245570;
    public static int leftIcon = 2131245571;
    public static int rightIcon = 2131245572;
    public static int check = 2131245573;
    public static int dot = 2131245574;
    public static int divider = 2131245575;
    public static int bottomDivider = 2131245576;
    public static int iconContainer = 2131245577;
}
