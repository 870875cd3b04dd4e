/*
 * Holds three fixed int ids in public static fields that are not final.
 */
package res.ids;

public abstract class ResIdsSetOne {
    public static int resourceIdFirst = 2131035027;
    public static int resourceIdSecond = 2131035028;
    public static int resourceIdThird = 2131035029;
}
