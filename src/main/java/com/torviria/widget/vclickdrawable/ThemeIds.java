/*
 * Holds the default theme resource id as a mutable static field.
 */
package com.torviria.widget.vclickdrawable;

public abstract class ThemeIds {

    public static int DEFAULT_THEME_ID = 2131101322;
}
