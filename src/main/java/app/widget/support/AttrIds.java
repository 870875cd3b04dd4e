/*
 * Holds five consecutive int ids, equal in order to StyleableIds.styleableAttrsUpper, plus a
 * separate searchView2Style value.
 */
package app.widget.support;

public abstract class AttrIds {

    public static int attrIdA = 2130773303;

    public static int attrIdB = 2130773304;

    public static int attrIdC = 2130773305;

    public static int attrIdD = 2130773306;

    public static int attrIdE = 2130773307;

    public static int searchView2Style = 2130780057;
}
