package res;

/**
 * Resource id constants.
 */
public abstract class ThemeResIds {
    public static int resIdA = 2131035129;

    public static int resIdB = 2131035130;
}
