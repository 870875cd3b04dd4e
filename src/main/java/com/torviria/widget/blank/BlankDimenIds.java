/*
 * Holds public, non-final static int resource ids named for dimensions and for the blank view's
 * text and background colors.
 */
package com.torviria.widget.blank;

public abstract class BlankDimenIds {

    public static int dimenA = 2131035119;

    public static int dimenB = 2131035123;

    public static int dimenC = 2131035126;

    public static int assistTextColor = 2131041024;
    public static int blankBackgroundColor = 2131041025;
    public static int blankTextColor = 2131041026;
}
