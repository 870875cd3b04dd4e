/*
 * Nine badge dimension ids taking consecutive values in field order; being non-final, a field
 * written at run time changes what every later reader gets.
 */
package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class BadgeDimens {

    public static int borderWidth = 2131107756;

    public static int cornerRadius = 2131107757;

    public static int markHorizontalMargin = 2131107758;

    public static int markOffsetWidth = 2131107759;

    public static int markRadius = 2131107760;

    public static int markVerticalMargin = 2131107761;

    public static int sizeWithText = 2131107762;

    public static int sizeWithoutText = 2131107763;

    public static int textSize = 2131107764;
}
