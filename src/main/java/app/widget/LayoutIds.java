/*
 * Holds ten integer IDs in static fields, set by the static block in ascending order from
 * 0x7f0b008f to 0x7f0b00a4.
 */
package app.widget;

public abstract class LayoutIds {
    public static int layoutIdA;
    public static int layoutIdB;
    public static int layoutIdC;
    public static int layoutIdD;
    public static int layoutIdE;
    public static int layoutIdF;
    public static int layoutIdG;
    public static int layoutIdH;
    public static int layoutIdI;
    public static int layoutIdJ;

    static {
        // The spacing is uneven: B and C are consecutive, but C to D skips two values, so no
        // field's value follows from another's.
        layoutIdA = 0x7f0b008f;
        layoutIdB = 0x7f0b0093;
        layoutIdC = 0x7f0b0094;
        layoutIdD = 0x7f0b0097;
        layoutIdE = 0x7f0b009a;
        layoutIdF = 0x7f0b009b;
        layoutIdG = 0x7f0b009c;
        layoutIdH = 0x7f0b009f;
        layoutIdI = 0x7f0b00a0;
        layoutIdJ = 0x7f0b00a4;
    }
}
