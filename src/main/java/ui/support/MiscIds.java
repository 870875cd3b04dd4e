/*
 * Static int resource ids in two nearly consecutive runs, miscId1 to miscId8 and miscId9 to
 * miscId14, plus functionButtonStyle, which stands apart from both runs.
 */
package ui.support;

public abstract class MiscIds {
    public static int miscId1 = 2131755010;
    public static int miscId2 = 2131755011;
    public static int miscId3 = 2131755012;
    public static int miscId4 = 2131755014;
    public static int miscId5 = 2131755015;
    public static int miscId6 = 2131755016;
    public static int miscId7 = 2131755017;
    public static int miscId8 = 2131755018;
    public static int miscId9 = 2131755895;
    public static int miscId10 = 2131755896;
    public static int miscId11 = 2131755897;
    public static int miscId12 = 2131755898;
    public static int miscId13 = 2131755899;
    public static int miscId14 = 2131755901;
    public static int functionButtonStyle = 2131763095;
}
