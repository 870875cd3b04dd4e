/*
 * Holds one string resource id as a non-final public static field that any code can read or
 * reassign.
 */
package com.torviria.widget.vlinearmenu;

public abstract class VMenuStringIds {
    public static int stringRes = 2131755913;
}
