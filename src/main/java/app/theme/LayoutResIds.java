package app.theme;

/**
 * Layout resource ids for card, item and header layouts.
 */
public abstract class LayoutResIds {
    public static int layoutCard = 2131427493;
    public static int layoutItem = 2131427494;
    public static int layoutHeader = 2131427495;
}
