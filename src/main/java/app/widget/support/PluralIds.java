/*
 * Two consecutive int id values, both static and not final.
 */
package app.widget.support;

public abstract class PluralIds {

    public static int pluralIdA = 2131689959;

    public static int pluralIdB = 2131689960;

}
