/*
 * Holds two static int ids: one lettered layout id and the blank view's id.
 */
package com.torviria.widget.blank;

public abstract class BlankLayoutIds {

    public static int layoutA = 2131427577;

    public static int blankView = 2131434240;
}
