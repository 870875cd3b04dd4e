/*
 * Holds forty integer IDs in static fields, assigned by the static block when the class is first
 * initialized.
 */
package app.widget;

public abstract class StringIds {
    public static int stringIdA;
    public static int stringIdB;
    public static int stringIdC;
    public static int stringIdD;
    public static int stringIdE;
    public static int stringIdF;
    public static int stringIdG;
    public static int stringIdH;
    public static int stringIdI;
    public static int stringIdJ;
    public static int stringIdK;
    public static int stringIdL;
    public static int stringIdM;
    public static int stringIdN;
    public static int stringIdLowerA;
    public static int stringIdLowerB;
    public static int stringIdLowerC;
    public static int stringIdLowerD;
    public static int stringIdLowerE;
    public static int stringIdLowerF;
    public static int stringIdLowerG;
    public static int stringIdLowerH;
    public static int stringIdLowerI;
    public static int stringIdLowerJ;
    public static int stringIdLowerK;
    public static int stringIdLowerL;
    public static int stringIdLowerM;
    public static int stringIdLowerN;
    public static int stringIdLowerO;
    public static int stringIdLowerP;
    public static int stringIdLowerQ;
    public static int stringIdLowerR;
    public static int stringIdLowerS;
    public static int stringIdLowerT;
    public static int stringIdLowerU;
    public static int stringIdLowerV;
    public static int stringIdLowerW;
    public static int stringIdLowerX;
    public static int stringIdLowerY;
    public static int stringIdLowerZ;

    static {
        // Upper-case A to N hold the highest values, 0x7f100409 to 0x7f10041c. They step by one
        // except from C at 0x7f10040b to D at 0x7f100412.
        stringIdA = 0x7f100409;
        stringIdB = 0x7f10040a;
        stringIdC = 0x7f10040b;
        stringIdD = 0x7f100412;
        stringIdE = 0x7f100413;
        stringIdF = 0x7f100414;
        stringIdG = 0x7f100415;
        stringIdH = 0x7f100416;
        stringIdI = 0x7f100417;
        stringIdJ = 0x7f100418;
        stringIdK = 0x7f100419;
        stringIdL = 0x7f10041a;
        stringIdM = 0x7f10041b;
        stringIdN = 0x7f10041c;

        // The lower-case run ascends and ends with stringIdLowerZ at 0x7f100408, one below
        // stringIdA. The two runs meet there by value even though they are assigned in the
        // opposite order.
        stringIdLowerA = 0x7f100362;
        stringIdLowerB = 0x7f100363;
        stringIdLowerC = 0x7f100364;
        stringIdLowerD = 0x7f100365;
        // D to E skips 0x7f100366, so this run is not contiguous.
        stringIdLowerE = 0x7f100367;
        stringIdLowerF = 0x7f100368;
        stringIdLowerG = 0x7f100369;

        // Wide gaps follow: 0x7f100369 to 0x7f1003a1, then 0x7f1003f0, so a value cannot be
        // derived by counting fields.
        stringIdLowerH = 0x7f1003a1;
        stringIdLowerI = 0x7f1003f0;
        stringIdLowerJ = 0x7f1003f1;

        stringIdLowerK = 0x7f1003f2;
        stringIdLowerL = 0x7f1003f6;
        stringIdLowerM = 0x7f1003f7;
        stringIdLowerN = 0x7f1003fb;
        stringIdLowerO = 0x7f1003fc;
        stringIdLowerP = 0x7f1003fd;
        stringIdLowerQ = 0x7f1003fe;
        stringIdLowerR = 0x7f1003ff;
        // R to S skips 0x7f100400, and the values then step by one up to stringIdLowerZ.
        stringIdLowerS = 0x7f100401;
        stringIdLowerT = 0x7f100402;
        stringIdLowerU = 0x7f100403;
        stringIdLowerV = 0x7f100404;
        stringIdLowerW = 0x7f100405;
        stringIdLowerX = 0x7f100406;
        stringIdLowerY = 0x7f100407;
        stringIdLowerZ = 0x7f100408;
    }
}
