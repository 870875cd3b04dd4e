package spinnersupport;

/**
 * Background tints of the spinner drop-down rows: normal, large font, fold device.
 */
public abstract class SpinnerColorIds {
    /**
     * Must equal the app's generated colour ids; they are not final.
     */
    public static int normalColorRes = 2131037200;
    public static int nightColorRes = 2131037201;
    public static int foldColorRes = 2131037202;
}
