package res;

/**
 * Layout ids of the app's preferences and dialogs, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class Layouts {
    /**
     * Mixed naming styles are kept as they stand; each name and value must match its pinned entry
     * in public_app.xml.
     */
    public static int batteryCapacityPreference = 2131430986;
    public static int customerTextPreference = 2131430987;
    public static int imageWithTextPreference = 2131430988;
    public static int powerManagerPreference = 2131430989;
    public static int power_permission_dialog = 2131430990;
    public static int seekPreference = 2131430991;
}
