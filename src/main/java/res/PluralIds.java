package res;

/**
 * Plurals ids of the app, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class PluralIds {
    /**
     * A plurals id, read with getQuantityString rather than getString.
     */
    public static int optimiseCount = 2131561984;
}
