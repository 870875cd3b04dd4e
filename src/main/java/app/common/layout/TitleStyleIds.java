/*
 * Holds the layout ids that getTitleBarStyle and getTitleAddMoreLayoutResId return for title
 * types, as mutable static ints; those methods use 0 and -1 to mean no layout.
 */
package app.common.layout;

public abstract class TitleStyleIds {
    public static int titleStyleZero = 2131427375;
    public static int titleStyleOne = 2131427370;
    public static int titleStyleFour = 2131427373;
    public static int titleStyleFive = 2131427371;
    public static int titleStyleSix = 2131427374;
    public static int titleStyleDefault = 2131427372;
    public static int defaultLeftLayout = 2131435408;
    public static int defaultTopBarLayout = 2131435409;
}
