package res;

/**
 * Resource id constants.
 */
public abstract class ColorResIds {
    public static int resIdA = 2131101315;

    public static int resIdB = 2131101316;
}
