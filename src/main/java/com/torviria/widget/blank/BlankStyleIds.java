/*
 * Holds two static int ids: a lettered style id and one named isolateResources.
 */
package com.torviria.widget.blank;

public abstract class BlankStyleIds {

    public static int styleResA = 2131886099;

    public static int isolateResources = 2131892992;
}
