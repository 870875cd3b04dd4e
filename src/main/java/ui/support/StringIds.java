/*
 * Static int string resource ids. ResIdResolver returns stringId5 from getTitleStringRes and
 * stringId8 from getSummaryStringRes, and tabSelected lies well apart from the numbered run.
 */
package ui.support;

public abstract class StringIds {
    public static int stringId1 = 2131689929;
    public static int stringId2 = 2131689930;
    public static int stringId3 = 2131689931;
    public static int stringId4 = 2131689933;
    public static int stringId5 = 2131689934;
    public static int stringId6 = 2131689935;
    public static int stringId7 = 2131689936;
    public static int stringId8 = 2131689937;
    public static int stringId9 = 2131689938;
    public static int tabSelected = 2131697555;
}
