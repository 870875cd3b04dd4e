/*
 * Holds five int dimension ids in public, non-final static fields.
 */
package ui.style;

public abstract class LayoutDimens {
    public static int dimenFirst = 2131035315;
    public static int dimenSecond = 2131035319;
    public static int dimenThird = 2131035321;
    public static int dimenFourth = 2131035322;
    public static int dimenFifth = 2131035323;
}
