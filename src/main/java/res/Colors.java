package res;

/**
 * Colour ids of the app's preferences, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class Colors {
    /**
     * Changing a value here alone makes reads pick up a different colour.
     */
    public static int iconBackground = 2131037723;
    public static int iconTint = 2131037724;
    public static int seekBackground = 2131037725;
    public static int warningText = 2131037726;
}
