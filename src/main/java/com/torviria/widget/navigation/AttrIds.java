/*
 * Holds one public, non-final static int id that code can reassign at runtime.
 */
package com.torviria.widget.navigation;

public abstract class AttrIds {
    public static int navAttrDefault = 2130771981;
}
