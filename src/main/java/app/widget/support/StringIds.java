/*
 * Holds int string ids in two groups. The Extra group is declared first but holds higher values,
 * 2131101170 to 2131101195. The A to Z group runs 2131101103 to 2131101165. Values ascend within
 * each group and have gaps. The fields are not final, so callers read them at run time rather than
 * inlining them.
 */
package app.widget.support;

public abstract class StringIds {

    /**
     * Extra values sit above stringIdZ, so sorting by value puts this whole group after the A to Z
     * group.
     */
    public static int stringIdExtraA = 2131101170;

    public static int stringIdExtraB = 2131101171;

    public static int stringIdExtraC = 2131101173;

    public static int stringIdExtraD = 2131101174;

    public static int stringIdExtraE = 2131101175;

    public static int stringIdExtraF = 2131101176;

    public static int stringIdExtraG = 2131101177;

    public static int stringIdExtraH = 2131101181;

    public static int stringIdExtraI = 2131101182;

    public static int stringIdExtraJ = 2131101183;

    public static int stringIdExtraK = 2131101185;

    public static int stringIdExtraL = 2131101187;

    public static int stringIdExtraM = 2131101193;

    public static int stringIdExtraN = 2131101195;

    /**
     * Starts the lower group; stringIdZ at 2131101165 is still below stringIdExtraA.
     */
    public static int stringIdA = 2131101103;

    public static int stringIdB = 2131101105;

    public static int stringIdC = 2131101106;

    public static int stringIdD = 2131101108;

    public static int stringIdE = 2131101110;

    public static int stringIdF = 2131101112;

    public static int stringIdG = 2131101115;

    public static int stringIdH = 2131101116;

    public static int stringIdI = 2131101118;

    public static int stringIdJ = 2131101119;

    public static int stringIdK = 2131101121;

    public static int stringIdL = 2131101125;

    public static int stringIdM = 2131101126;

    public static int stringIdN = 2131101135;

    public static int stringIdO = 2131101137;

    public static int stringIdP = 2131101138;

    public static int stringIdQ = 2131101141;

    public static int stringIdR = 2131101144;

    public static int stringIdS = 2131101145;

    public static int stringIdT = 2131101148;

    public static int stringIdU = 2131101149;

    public static int stringIdV = 2131101154;

    public static int stringIdW = 2131101155;

    public static int stringIdX = 2131101156;

    public static int stringIdY = 2131101158;

    public static int stringIdZ = 2131101165;

}
