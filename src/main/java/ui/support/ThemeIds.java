/*
 * Holds one static int resource id in this package.
 */
package ui.support;

public abstract class ThemeIds {
    public static int themeStyleId = 2131886097;
}
