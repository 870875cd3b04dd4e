/*
 * Holds four fixed int ids in public, non-final static fields that any code may reassign.
 */
package res.ids;

public abstract class ResIdsSetTwo {
    public static int resourceIdFirst = 2131101311;
    public static int resourceIdSecond = 2131101312;
    public static int resourceIdThird = 2131101313;
    public static int resourceIdFourth = 2131101314;
}
