/*
 * Holds one resource id as a non-final public static field that any code can read or reassign.
 */
package com.torviria.widget.vlinearmenu;

public abstract class VMenuLayoutIds {
    public static int layoutRes = 2131165785;
}
