/*
 * Two tint ids; SelectionHelper.getTintColor picks one by FoldUtils.isFoldable().
 */
package com.torviria.widget.selection;

public abstract class ColorResourcesAlt {
    public static int tintColorA = 2131101318;
    public static int tintColorB = 2131101319;
}
