/*
 * Holds popup dimension resource ids as public static fields; they are not final, so a
 * reassignment is seen by every later reader.
 */
package popup.theme;

public abstract class DimenResIds {
    public static int dividerMarginRes = 2131165818;
    public static int dividerHeightRes = 2131165819;
    public static int shadowSize = 2131114496;
    public static int itemPadding = 2131114497;
    public static int bigFontItemPadding = 2131114498;
    public static int dotItemPadding = 2131114499;
}
