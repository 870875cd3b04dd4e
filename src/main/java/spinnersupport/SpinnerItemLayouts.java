package spinnersupport;

/**
 * Row layouts of the spinner drop-down: first, middle, last and only row.
 */
public abstract class SpinnerItemLayouts {
    /**
     * A row's position picks its layout; a lone row uses singleItemLayout.
     */
    public static int firstItemLayout = 2131430403;
    public static int middleItemLayout = 2131430404;
    public static int lastItemLayout = 2131430405;
    public static int singleItemLayout = 2131430406;
}
