/*
 * Holds two integer IDs in static fields, set when the class is first initialized.
 */
package app.widget;

public abstract class AttrIds {
    public static int attrIdA;
    public static int attrIdB;

    static {
        attrIdA = 0x7f01003b;
        attrIdB = 0x7f01003c;
    }
}
