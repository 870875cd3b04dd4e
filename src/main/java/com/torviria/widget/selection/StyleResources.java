/*
 * Three style ids kept as non-final static ints.
 */
package com.torviria.widget.selection;

public abstract class StyleResources {
    public static int styleA = 2131755903;
    public static int styleB = 2131755917;

    public static int defaultStyle = 2131759872;
}
