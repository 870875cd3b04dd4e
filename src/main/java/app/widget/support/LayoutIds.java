/*
 * Holds int ids in three runs: 2131231429 to 2131231431, then 2131231808 and 2131231810 to
 * 2131231816, and a separate searchIconView value.
 */
package app.widget.support;

public abstract class LayoutIds {

    public static int layoutIdA = 2131231429;

    public static int layoutIdB = 2131231430;

    public static int layoutIdC = 2131231431;

    public static int layoutIdD = 2131231808;

    public static int layoutIdE = 2131231810;

    public static int layoutIdF = 2131231811;

    public static int layoutIdG = 2131231812;

    public static int layoutIdH = 2131231813;

    public static int layoutIdI = 2131231814;

    public static int layoutIdJ = 2131231815;

    public static int layoutIdK = 2131231816;

    public static int searchIconView = 2131238819;
}
