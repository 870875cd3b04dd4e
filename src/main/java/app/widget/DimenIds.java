/*
 * Holds seven integer IDs set by the static block, plus one more field set by its own initializer.
 */
package app.widget;

public abstract class DimenIds {
    public static int dimenIdA;
    public static int dimenIdB;
    public static int dimenIdC;
    public static int dimenIdD;
    public static int dimenIdE;
    public static int dimenIdF;
    public static int dimenIdG;

    static {
        dimenIdA = 0x7f050377;
        dimenIdB = 0x7f050379;
        dimenIdC = 0x7f05037c;
        dimenIdD = 0x7f05037d;
        dimenIdE = 0x7f050380;
        dimenIdF = 0x7f050382;
        dimenIdG = 0x7f050457;
    }

    /**
     * Static initializers run in source order, so this assignment runs after the static block
     * above.
     */
    public static int buttonDividerColor = 2131042220;
}
