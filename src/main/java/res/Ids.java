package res;

/**
 * View ids of the app's dialogs, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class Ids {
    /**
     * View ids looked up in the dialogs; each value must stay equal to its pinned id.
     */
    public static int alertShortMsg = 2131234682;
    public static int alertStatusMsg = 2131234683;
    public static int alertTitle = 2131234684;
    public static int rightButton = 2131234685;
    public static int rightLayout = 2131234686;
    public static int vigour_CheckBox = 2131234687;
}
