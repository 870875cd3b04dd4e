/*
 * Holds three static int resource ids with consecutive values.
 */
package ui.support;

public abstract class DrawableIds {
    public static int drawable1 = 2131231792;
    public static int drawable2 = 2131231793;
    public static int drawable3 = 2131231794;
}
