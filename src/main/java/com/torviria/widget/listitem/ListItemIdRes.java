package com.torviria.widget.listitem;

/**
 * Holds the view ids VListBase gives its accessory switch and its custom widget, and those of
 * VGridEntryContent's delete badge and function button.
 */
public abstract class ListItemIdRes {

    /**
     * The fields are static but not final, so code can replace any of these ids at run time.
     */
    public static int accessoryView = 2131235584;
    public static int customWidget = 2131235585;
    // VGridEntryContent: its delete badge and its function button
    public static int deleteView = 2131236608;
    public static int functionButton = 2131236609;
}
