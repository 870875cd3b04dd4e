/*
 * Holds colour resource ids as mutable static ints; callers resolve them through a Context, as
 * ViewStyleUtils does.
 */
package resids;

public abstract class ColorIds {
    public static int colorBgBase = 2131035060;
    public static int colorBgDefault = 2131035062;
    public static int colorBgMid = 2131035063;
    public static int colorBgHigh = 2131035064;
    public static int colorAccent = 2131035065;
    public static int colorTextDefault = 2131035070;
    public static int colorTextAlt = 2131035071;
}
