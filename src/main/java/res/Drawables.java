package res;

/**
 * Drawable ids of the app's preferences and dialogs, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class Drawables {
    /**
     * Each value must equal the drawable id pinned under its name.
     */
    public static int gradient_mode_super_circle = 2131168806;
    public static int healthInfo = 2131168807;
}
