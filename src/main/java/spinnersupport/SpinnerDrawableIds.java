package spinnersupport;

/**
 * Drawable ids of the spinner drop-down rows.
 */
public abstract class SpinnerDrawableIds {
    // tick on the selected row
    public static int selectedIcon = 2131168256;
}
