package com.torviria.widget.listitem;

/**
 * Holds the view ids VListBase gives its accessory switch and its custom widget.
 */
public abstract class ListItemIdRes {

    public static int accessoryView = 2131235584;
    public static int customWidget = 2131235585;
}
