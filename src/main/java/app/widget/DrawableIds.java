/*
 * Holds thirty-six integer IDs in static fields, set by the static block when the class is first
 * initialized.
 */
package app.widget;

public abstract class DrawableIds {
    public static int drawableIdA;
    public static int drawableIdB;
    public static int drawableIdC;
    public static int drawableIdD;
    public static int drawableIdE;
    public static int drawableIdF;
    public static int drawableIdG;
    public static int drawableIdH;
    public static int drawableIdI;
    public static int drawableIdJ;
    public static int drawableIdLowerA;
    public static int drawableIdLowerB;
    public static int drawableIdLowerC;
    public static int drawableIdLowerD;
    public static int drawableIdLowerE;
    public static int drawableIdLowerF;
    public static int drawableIdLowerG;
    public static int drawableIdLowerH;
    public static int drawableIdLowerI;
    public static int drawableIdLowerJ;
    public static int drawableIdLowerK;
    public static int drawableIdLowerL;
    public static int drawableIdLowerM;
    public static int drawableIdLowerN;
    public static int drawableIdLowerO;
    public static int drawableIdLowerP;
    public static int drawableIdLowerQ;
    public static int drawableIdLowerR;
    public static int drawableIdLowerS;
    public static int drawableIdLowerT;
    public static int drawableIdLowerU;
    public static int drawableIdLowerV;
    public static int drawableIdLowerW;
    public static int drawableIdLowerX;
    public static int drawableIdLowerY;
    public static int drawableIdLowerZ;

    static {
        // The upper-case run A to J ascends from 0x7f0802bf to 0x7f0803f8, and each of these is
        // larger than every lower-case value, even though the upper-case fields are assigned
        // first.
        drawableIdA = 0x7f0802bf;
        drawableIdB = 0x7f0802c0;
        drawableIdC = 0x7f0802c1;
        drawableIdD = 0x7f0802e4;
        drawableIdE = 0x7f080339;
        drawableIdF = 0x7f08033a;
        drawableIdG = 0x7f08036c;
        drawableIdH = 0x7f0803df;
        drawableIdI = 0x7f0803e8;
        drawableIdJ = 0x7f0803f8;
        // The lower-case run ascends from 0x7f080056 to 0x7f080291 with uneven gaps: B is
        // 0x7f0800c6 but C is 0x7f0800c8, and K is 0x7f080142 but L is 0x7f0801e2.
        drawableIdLowerA = 0x7f080056;
        drawableIdLowerB = 0x7f0800c6;
        drawableIdLowerC = 0x7f0800c8;
        drawableIdLowerD = 0x7f0800f1;
        drawableIdLowerE = 0x7f0800f2;
        drawableIdLowerF = 0x7f0800f4;
        drawableIdLowerG = 0x7f0800f7;
        drawableIdLowerH = 0x7f08010d;
        drawableIdLowerI = 0x7f08010e;
        drawableIdLowerJ = 0x7f08012c;
        drawableIdLowerK = 0x7f080142;
        drawableIdLowerL = 0x7f0801e2;
        drawableIdLowerM = 0x7f0801e5;
        drawableIdLowerN = 0x7f0801e8;
        drawableIdLowerO = 0x7f0801e9;
        drawableIdLowerP = 0x7f0801ea;
        drawableIdLowerQ = 0x7f0801eb;
        drawableIdLowerR = 0x7f08021c;
        drawableIdLowerS = 0x7f08021d;
        drawableIdLowerT = 0x7f08021e;
        // U to Y step by one, 0x7f08028b to 0x7f08028f, while Z skips a value to land on
        // 0x7f080291. Each value must therefore be read from this block, not counted from a
        // neighbour.
        drawableIdLowerU = 0x7f08028b;
        drawableIdLowerV = 0x7f08028c;
        drawableIdLowerW = 0x7f08028d;
        drawableIdLowerX = 0x7f08028e;
        drawableIdLowerY = 0x7f08028f;
        drawableIdLowerZ = 0x7f080291;
    }
}
