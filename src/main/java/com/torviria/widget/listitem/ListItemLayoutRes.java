/*
 * Holds one integer layout resource id in a public static, non-final field.
 */
package com.torviria.widget.listitem;

public abstract class ListItemLayoutRes {

    public static int layoutRes = 2131427470;

}
