package com.torviria.widget.blank;

/**
 * Resource ids, kept as plain static values.
 */
public abstract class BlankResIds {

    public static int resA = 2131100569;

    public static int resB = 2131100572;

    public static int resC = 2131100573;

    public static int resD = 2131100574;

    public static int resE = 2131100575;

    public static int resF = 2131100577;

    public static int resG = 2131100579;

    public static int resH = 2131100580;

    public static int resI = 2131100581;

    public static int resJ = 2131100582;

    public static int resK = 2131100583;

    public static int resL = 2131100594;

    public static int resM = 2131100595;

    public static int resN = 2131100596;

    public static int resO = 2131100597;

    public static int resP = 2131100599;

    public static int resQ = 2131100601;

    public static int resR = 2131100607;

    public static int resS = 2131100610;

    public static int resT = 2131100611;

    public static int resU = 2131100612;

    public static int resV = 2131100613;

    public static int resW = 2131100614;

    public static int resX = 2131100615;

    public static int resY = 2131100616;

    public static int resZ = 2131100618;

    public static int resUpperA = 2131100619;

    public static int resUpperB = 2131101060;

    public static int resUpperC = 2131101061;

    public static int resUpperD = 2131101062;

    public static int resUpperE = 2131101063;

    public static int resUpperF = 2131101064;

    public static int resUpperG = 2131101065;

    public static int resUpperH = 2131101066;

    public static int resUpperI = 2131101067;

    public static int resUpperJ = 2131101068;

    public static int resUpperK = 2131101069;

    public static int resUpperL = 2131101070;

    public static int resUpperM = 2131101071;

    public static int resUpperN = 2131101072;
}
