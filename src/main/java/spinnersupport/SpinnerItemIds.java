package spinnersupport;

/**
 * View ids of the spinner drop-down row layouts.
 */
public abstract class SpinnerItemIds {
    /**
     * Must match the view ids inside the row layouts.
     */
    public static int containerId = 2131233827;
    public static int rippleId = 2131233828;
    public static int selectedId = 2131233829;
    public static int dividerId = 2131233830;
    public static int titleId = 2131233831;
    public static int iconId = 2131233832;
}
