/*
 * Int ids held under title and selected-all or part names; nothing here resolves them.
 */
package com.torviria.widget.selection;

public abstract class StringResources {
    public static int titleA = 2131689941;
    public static int titleB = 2131689942;

    public static int selectedAll = 2131694336;
    public static int selectedPart = 2131694337;
}
