/*
 * Holds fifty-four integer IDs in static fields, assigned by the static block when the class is
 * first initialized. The fields are not final, so they are not compile-time constants: a switch
 * cannot use them as case labels, and other classes read them from this class at run time instead
 * of inlining them.
 */
package app.widget;

public abstract class ColorIds {
    public static int colorIdA;
    public static int colorIdB;
    public static int colorIdC;
    public static int colorIdD;
    public static int colorIdE;
    public static int colorIdF;
    public static int colorIdG;
    public static int colorIdH;
    public static int colorIdI;
    public static int colorIdJ;
    public static int colorIdK;
    public static int colorIdL;
    public static int colorIdM;
    public static int colorIdN;
    public static int colorIdO;
    public static int colorIdP;
    public static int colorIdQ;
    public static int colorIdR;
    public static int colorIdS;
    public static int colorIdT;
    public static int colorIdU;
    public static int colorIdV;
    public static int colorIdW;
    public static int colorIdX;
    public static int colorIdY;
    public static int colorIdZ;
    public static int colorIdLowerA;
    public static int colorIdA0;
    public static int colorIdLowerB;
    public static int colorIdB0;
    public static int colorIdLowerC;
    public static int colorIdLowerD;
    public static int colorIdLowerE;
    public static int colorIdLowerF;
    public static int colorIdLowerG;
    public static int colorIdLowerH;
    public static int colorIdLowerI;
    public static int colorIdLowerJ;
    public static int colorIdLowerK;
    public static int colorIdLowerL;
    public static int colorIdLowerM;
    public static int colorIdLowerN;
    public static int colorIdLowerO;
    public static int colorIdLowerP;
    public static int colorIdLowerQ;
    public static int colorIdLowerR;
    public static int colorIdLowerS;
    public static int colorIdLowerT;
    public static int colorIdLowerU;
    public static int colorIdLowerV;
    public static int colorIdLowerW;
    public static int colorIdLowerX;
    public static int colorIdLowerY;
    public static int colorIdLowerZ;

    static {
        // The upper-case run ascends from 0x7f060480 to 0x7f06057a, and every value in it is
        // larger than every lower-case value, so the letter order of a field's name says nothing
        // about where its value sits.
        colorIdA = 0x7f060480;
        colorIdB = 0x7f060483;
        colorIdC = 0x7f06048a;
        colorIdD = 0x7f06048d;
        colorIdE = 0x7f0604a3;
        colorIdF = 0x7f0604af;
        colorIdG = 0x7f0604bf;
        colorIdH = 0x7f0604c2;
        colorIdI = 0x7f0604c8;
        colorIdJ = 0x7f0604da;
        colorIdK = 0x7f0604dd;
        colorIdL = 0x7f0604e5;
        colorIdM = 0x7f0604ec;
        colorIdN = 0x7f0604ef;
        colorIdO = 0x7f060512;
        colorIdP = 0x7f060538;
        colorIdQ = 0x7f06053c;
        colorIdR = 0x7f060546;
        colorIdS = 0x7f06054f;
        colorIdT = 0x7f060565;
        colorIdU = 0x7f06056f;
        colorIdV = 0x7f060573;
        colorIdW = 0x7f060577;
        // From colorIdW onward the values step by one: W 0x7f060577, X 0x7f060578, Y 0x7f060579, Z
        // 0x7f06057a.
        colorIdX = 0x7f060578;
        colorIdY = 0x7f060579;
        colorIdZ = 0x7f06057a;

        // The lower-case run ascends from 0x7f0603fa to 0x7f06047d, with gaps such as 0x7f060400
        // to 0x7f060405 between G and H, so no value can be worked out from its neighbour.
        colorIdLowerA = 0x7f0603fa;
        // colorIdA0 and colorIdB0 take 0x7f06057b and 0x7f06057c, the next two values after
        // colorIdZ, even though they are assigned among the lower-case fields.
        colorIdA0 = 0x7f06057b;
        colorIdLowerB = 0x7f0603fb;
        colorIdB0 = 0x7f06057c;

        colorIdLowerC = 0x7f0603fc;
        colorIdLowerD = 0x7f0603fd;
        colorIdLowerE = 0x7f0603fe;
        colorIdLowerF = 0x7f0603ff;
        colorIdLowerG = 0x7f060400;
        colorIdLowerH = 0x7f060405;
        colorIdLowerI = 0x7f060406;
        colorIdLowerJ = 0x7f06040a;
        colorIdLowerK = 0x7f060413;
        colorIdLowerL = 0x7f060417;
        colorIdLowerM = 0x7f060418;
        colorIdLowerN = 0x7f060419;
        colorIdLowerO = 0x7f06041a;
        colorIdLowerP = 0x7f06041b;
        colorIdLowerQ = 0x7f060434;
        colorIdLowerR = 0x7f06044c;
        colorIdLowerS = 0x7f060450;
        colorIdLowerT = 0x7f06045d;
        colorIdLowerU = 0x7f06046e;
        colorIdLowerV = 0x7f060475;
        colorIdLowerW = 0x7f060476;
        colorIdLowerX = 0x7f060477;
        colorIdLowerY = 0x7f06047a;
        colorIdLowerZ = 0x7f06047d;
    }
}
