package popup.theme;

/**
 * Holds popup string resource ids for buttons, titles and messages as mutable public static int
 * fields.
 */
public abstract class StringResIds {
    public static int cancelRes = 2131755358;
    public static int closeRes = 2131755359;
    public static int confirmRes = 2131755360;
    public static int hintRes = 2131755362;
    public static int messageRes = 2131755363;
    public static int okRes = 2131755364;
    public static int titleRes = 2131755365;
    public static int successRes = 2131755915;
    public static int errorRes = 2131755916;
    public static int dotDescription = 2131704320;
}
